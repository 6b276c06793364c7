/*
 * Undims the device info page when its popup closes. The current window attributes are copied into
 * layoutParams, alpha is set to 1 and they are written back to the window.
 */
package com.pd.plugin.pd.led.activity;

import android.widget.PopupWindow;

/**
 * 设备信息弹框消失事件处理类
 */
class DeviceInfoPopupDismissListener implements PopupWindow.OnDismissListener {
    final DeviceSetForInfoActivty activity;

    DeviceInfoPopupDismissListener(DeviceSetForInfoActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.layoutParams = activity.getWindow().getAttributes();
        activity.layoutParams.alpha = 1f;
        activity.getWindow().setAttributes(activity.layoutParams);
    }
}
