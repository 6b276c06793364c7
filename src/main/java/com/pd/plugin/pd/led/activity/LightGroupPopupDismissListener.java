/*
 * When a popup closes, restores the light group window to full opacity (alpha 1.0) by re-reading
 * the window attributes into windowParams, changing alpha and writing them back.
 */
package com.pd.plugin.pd.led.activity;

import android.widget.PopupWindow;

class LightGroupPopupDismissListener implements PopupWindow.OnDismissListener {

    final LightGroupMangerActivity activity;

    LightGroupPopupDismissListener(LightGroupMangerActivity lightGroupMangerActivity) {
        this.activity = lightGroupMangerActivity;
    }

    @Override
    public void onDismiss() {
        activity.windowParams = activity.getWindow().getAttributes();
        activity.windowParams.alpha = 1.0f;
        activity.getWindow().setAttributes(activity.windowParams);
    }
}
