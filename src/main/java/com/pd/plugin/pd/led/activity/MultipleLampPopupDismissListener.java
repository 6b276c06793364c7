/*
 * When a popup closes, restores the multi-lamp follow window to full opacity (alpha 1.0) by
 * re-reading its attributes into windowParams, changing alpha and writing them back.
 */
package com.pd.plugin.pd.led.activity;

import android.widget.PopupWindow;

class MultipleLampPopupDismissListener implements PopupWindow.OnDismissListener {

    final MultipleLampFollowActivity activity;

    MultipleLampPopupDismissListener(MultipleLampFollowActivity multipleLampFollowActivity) {
        this.activity = multipleLampFollowActivity;
    }

    @Override
    public void onDismiss() {
        activity.windowParams = activity.getWindow().getAttributes();
        activity.windowParams.alpha = 1.0f;
        activity.getWindow().setAttributes(activity.windowParams);
    }
}
