/*
 * Receives the three version-check results (app, Zk and Bt) and stores each one on the application
 * object. For the app result it also decides whether to prompt. A version code that has already
 * been prompted for is skipped. Otherwise the download URL and tips are stored on the home screen,
 * and the update dialog is shown on the main thread through HomeUpdateRunnable.
 */
package com.pd.plugin.pd.led.activity;

import android.os.Handler;
import android.os.Looper;

import com.pd.plugin.pd.led.control.VersionChecker;
import com.pd.plugin.pd.led.entity.UpgradeResponse;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.LogUtil;
import com.pd.plugin.pd.led.util.SharedPrefs;

/**
 * 版本更新回调
 */
class HomeVersionCheckCallback implements VersionChecker.VersionCheckListener {

    final HomeActivity activity;

    HomeVersionCheckCallback(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onAppVersion(boolean success, int retryTag, String url, String content,
                            String tips, boolean restart, UpgradeResponse.UpgradeData.AppVersion data) {
        if (success) {
            // setSceneInfo runs before the null check, so it also receives a null data.
            activity.app.setSceneInfo(data);
            if (data != null) {
                // Reads the last version code that was prompted for, or 0 when none has been saved
                // yet.
                int cancelCode = (Integer) SharedPrefs.getSharedValue(activity.activity, AppConfig.cancelUpdateKey, 0);
                if (cancelCode == data.getVerCode()) {//如果已经取消了这个版本，就不再提示升级
                    LogUtil.logDebug(activity.className, "上次用户已经取消过该版本:" + cancelCode);
                    return;
                }
                activity.pendingText = data.getUrl();
                activity.updateText = data.getTips();
                // The code is saved when the prompt is scheduled, not only when it is cancelled,
                // so each version prompts at most once. For example, with 12 saved, a server
                // version of 12 returns early, while 13 prompts and saves 13.
                SharedPrefs.putSharedValue(activity.activity, AppConfig.cancelUpdateKey, Integer.valueOf(data.getVerCode()));
                // Posting to the main looper runs the dialog on the UI thread, whichever thread
                // delivered this callback.
                new Handler(Looper.getMainLooper()).post(new HomeUpdateRunnable(this));
            }
        }
    }

    @Override
    public void onZkVersion(boolean success, int retryTag, String url, String content, String tips,
                            boolean restart, UpgradeResponse.UpgradeData.ZkVersion data) {
        if (success) {
            activity.app.setLampInfo(data);
        }
    }

    @Override
    public void onBtVersion(boolean success, int retryTag, String url, String content, String tips,
                            boolean restart, UpgradeResponse.UpgradeData.BtVersion data) {
        // Unlike the app and Zk results, the Bt result is stored without checking success.
        activity.app.setMusicInfo(data);
    }
}
