/*
 * Reacts only to the delete-device button, which it passes to showPopFormBottom so the activity
 * can show its bottom popup. Taps from any other view id do nothing.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.R;

/**
 * 设备信息页删除设备按钮点击事件处理类
 */
class DeleteDeviceClickListener implements View.OnClickListener {
    final DeviceSetForInfoActivty activity;

    DeleteDeviceClickListener(DeviceSetForInfoActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_delete_device:
                activity.showPopFormBottom(v);
                break;
            default:
                break;
        }
    }
}
