/*
 * When the popup is dismissed, it restores the activity window's alpha to 1 (fully opaque). The
 * window attributes are re-read, changed and written back so the window applies the new value.
 */
package com.pd.plugin.pd.led.activity;

import android.widget.PopupWindow;

class FeedbackDismissListener implements PopupWindow.OnDismissListener {

    final DeviceSetForFeedbackActivty activity;

    FeedbackDismissListener(DeviceSetForFeedbackActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.layoutParams = activity.getWindow().getAttributes();
        activity.layoutParams.alpha = 1f;
        activity.getWindow().setAttributes(activity.layoutParams);
    }

}
