/*
 * Routes taps on the settings page rows to their pages. Most rows just start an activity, and the
 * feedback row calls openFeedback. The device info and about rows first clear their red dot.
 * Clearing a dot stores a version code under a shared-preferences key, but only when the live
 * version code differs from the stored one.
 */
package com.pd.plugin.pd.led.activity;

import android.content.Intent;
import android.view.View;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.SharedPrefs;

/**
 * 设置页按钮点击事件处理类
 */
class DeviceSettingClickListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    DeviceSettingClickListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_information_btn: // 设备信息按钮
                // The version bookkeeping runs only while the badge is visible. With the badge
                // hidden, the tap goes straight to opening the info page.
                if (activity.boxRedView.getVisibility() == View.VISIBLE) {
                    // The stored value is read with a default of 0 and unboxed for the comparison,
                    // so a missing key compares as 0. Null lamp info skips the write, but the
                    // badge is still hidden.
                    if (activity.app.getLampInfo() != null && activity.app.getLampInfo().getVerCode() != (Integer) SharedPrefs.getSharedValue(activity.activity, AppConfig.boxRedClickKey, 0)) {
                        // The value written is the lamp version code plus the music version code,
                        // with 0 used when music info is null. For example, lamp 12 and music 3
                        // store 15.
                        SharedPrefs.putSharedValue(activity.activity, AppConfig.boxRedClickKey, activity.app
                                .getLampInfo().getVerCode() + (activity.app.getMusicInfo() != null ? activity.app.getMusicInfo().getVerCode() : 0));
                    }

                    activity.boxRedView.setVisibility(View.GONE);
                }
                Intent information = new Intent(activity.activity, DeviceSetForInfoActivty.class);
                activity.startActivity(information);
                break;
            case R.id.rl_guide_btn: // 设置指引按钮
                Intent guide = new Intent(activity.activity, DeviceSetForGuideActivity.class);
                activity.startActivity(guide);
                break;
            case R.id.rl_connect_manager_btn: // 管理联接按钮
                Intent connect = new Intent(activity.activity, DeviceSetForConnectActivity.class);
                activity.startActivity(connect);
                break;
            case R.id.rl_light_manager_btn: // 管理灯组按钮
                Intent lightGroupManager = new Intent(activity.activity, LightGroupMangerActivity.class);
                // Tells the light group page that it was opened from settings.
                lightGroupManager.putExtra("isFromSetting", true);
                activity.startActivity(lightGroupManager);
                break;
            case R.id.rl_multiple_lamp:
                Intent multipleLampFollow = new Intent(activity.activity, MultipleLampFollowActivity.class);
                activity.startActivity(multipleLampFollow);
                break;
            case R.id.rl_feedback_btn: // 问题反馈按钮
                activity.openFeedback();
                break;
            case R.id.rl_timer_btn:
                Intent timerList = new Intent(activity.activity, DeviceSetForTimerListActivty.class);
                activity.startActivity(timerList);
                break;
            case R.id.rl_about_btn: // 关于按钮
                if (activity.appRedView.getVisibility() == View.VISIBLE) {
                    // Unlike the box badge, only the scene version code is stored here, under the
                    // app badge key. Null scene info skips the write.
                    if (activity.app.getSceneInfo() != null && activity.app.getSceneInfo().getVerCode() != (Integer) SharedPrefs.getSharedValue(activity.activity, AppConfig.appRedClickKey, 0)) {
                        SharedPrefs.putSharedValue(activity.activity, AppConfig.appRedClickKey,
                                activity.app.getSceneInfo().getVerCode());
                    }

                    activity.appRedView.setVisibility(View.GONE);
                }
                Intent about = new Intent(activity.activity, DeviceSetForAboutActivity.class);
                activity.startActivity(about);
                break;
            case R.id.rl_showInfo_btn:
                Intent showInfo = new Intent(activity.activity, ShowInfoActivity.class);
                activity.startActivity(showInfo);
                break;
            default:
                break;
        }
    }
}
