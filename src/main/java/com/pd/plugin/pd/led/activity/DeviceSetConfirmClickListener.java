/*
 * Handles the delete confirmation popup, and both buttons close it first. With a device set, OK
 * then runs the activity's deleteTask. With no device, OK resets the central control and goes to
 * the add-central-control page. Cancel only closes the popup.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.R;

/**
 * 删除设备确认点击处理类
 */
class DeviceSetConfirmClickListener implements View.OnClickListener {
    final DeviceSetForInfoActivty activity;

    DeviceSetConfirmClickListener(DeviceSetForInfoActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                activity.dismissPopup();
                if (activity.device != null) {
                    activity.deleteTask.execute();
                } else {
                    activity.app.resetCenterControl();
                    activity.goToAddCenterControl();
                }
                break;
            case R.id.bt_cancel:
                activity.dismissPopup();
                break;
            default:
                break;
        }
    }
}
