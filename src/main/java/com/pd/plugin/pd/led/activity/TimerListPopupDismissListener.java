/*
 * Restores full opacity to the timer list window when its popup closes. The window attributes are
 * read into popupLayoutParams, alpha is set to 1 and they are written back.
 */
package com.pd.plugin.pd.led.activity;

import android.widget.PopupWindow;

class TimerListPopupDismissListener implements PopupWindow.OnDismissListener {
    final DeviceSetForTimerListActivty activity;

    TimerListPopupDismissListener(DeviceSetForTimerListActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.popupLayoutParams = activity.getWindow().getAttributes();
        activity.popupLayoutParams.alpha = 1f;
        activity.getWindow().setAttributes(activity.popupLayoutParams);
    }
}
