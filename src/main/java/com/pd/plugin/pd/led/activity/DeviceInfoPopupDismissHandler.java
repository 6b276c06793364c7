/*
 * When the popup is dismissed, the window is returned to alpha 1. The shared layoutParams field is
 * refreshed from getAttributes() and then applied again through setAttributes.
 */
package com.pd.plugin.pd.led.activity;

import android.widget.PopupWindow;

/**
 * 设备信息弹框消失事件处理类
 */
class DeviceInfoPopupDismissHandler implements PopupWindow.OnDismissListener {
    final DeviceSetForInfoActivty activity;

    DeviceInfoPopupDismissHandler(DeviceSetForInfoActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.layoutParams = activity.getWindow().getAttributes();
        activity.layoutParams.alpha = 1f;
        activity.getWindow().setAttributes(activity.layoutParams);
    }
}
