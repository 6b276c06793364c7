/*
 * Handles the delete popup on the timer list, and both buttons dismiss it. Only OK then calls
 * deleteChecked. Cancel leaves the current checks as they are.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.R;

/**
 * 定时列表页弹框按钮点击处理类
 */
class TimerListDialogClickListener implements View.OnClickListener {
    final DeviceSetForTimerListActivty activity;

    TimerListDialogClickListener(DeviceSetForTimerListActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                activity.dismissPopup();
                activity.deleteChecked();
                break;
            case R.id.bt_cancel:
                activity.dismissPopup();
                break;
            default:
                break;
        }
    }
}
