/*
 * Handles taps on the about screen. For the send-version view it reads the stored download id; a
 * value above zero means a download is already queued, so it only shows a toast, and otherwise it
 * asks the activity to show its update dialog.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.SharedPrefs;
import com.pd.plugin.pd.led.util.ToastUtils;

class AboutClickListener implements View.OnClickListener {

    final DeviceSetForAboutActivity activity;

    AboutClickListener(DeviceSetForAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through with no action.
        switch (v.getId()) {
            case R.id.tv_send_version:
                //已有下载任务时只提示下载中
                if ((long)SharedPrefs.getSharedValue(activity.activity, AppConfig.downloadIdKey, 0l) > 0l) {
                    ToastUtils.showToastAlways(activity.app, "下载中...");
                } else {
                    activity.showUpdateDialog();
                }
                break;
        }
    }
}
