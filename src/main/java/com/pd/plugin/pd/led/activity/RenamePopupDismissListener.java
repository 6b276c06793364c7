/*
 * Restores full opacity to the rename page when its popup closes. The window attributes are read
 * into layoutParams, alpha is set to 1 and they are written back with setAttributes.
 */
package com.pd.plugin.pd.led.activity;

import android.widget.PopupWindow;

/**
 * 设备名称修改弹框消失事件处理类
 */
class RenamePopupDismissListener implements PopupWindow.OnDismissListener {
    final DeviceSetForRenameActivty activity;

    RenamePopupDismissListener(DeviceSetForRenameActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.layoutParams = activity.getWindow().getAttributes();
        activity.layoutParams.alpha = 1f;
        activity.getWindow().setAttributes(activity.layoutParams);
    }
}
