/*
 * Handles the timer page popup, and both buttons dismiss it first. OK then sends the timer through
 * sendTimerRequest. Cancel finishes the timer page without sending. Other view ids do nothing.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.R;

/**
 * 定时设置页弹框按钮点击处理类
 */
class TimerEditClickListener implements View.OnClickListener {
    final DeviceSetForTimerActivty activity;

    TimerEditClickListener(DeviceSetForTimerActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                activity.dismissPopup();
                activity.sendTimerRequest();
                break;
            case R.id.bt_cancel:
                activity.dismissPopup();
                activity.activity.finish();
                break;
            default:
                break;
        }
    }
}
