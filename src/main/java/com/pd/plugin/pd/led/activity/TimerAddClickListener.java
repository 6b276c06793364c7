/*
 * Every tap opens the timer setup page with no extras. A list item tap, by contrast, passes the
 * chosen timer as cmdTimer.
 */
package com.pd.plugin.pd.led.activity;

import android.content.Intent;
import android.view.View;

/**
 * 跳转定时设置页
 */
class TimerAddClickListener implements View.OnClickListener {
    final DeviceSetForTimerListActivty activity;

    TimerAddClickListener(DeviceSetForTimerListActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.activity, DeviceSetForTimerActivty.class);
        activity.startActivity(intent);
    }
}
