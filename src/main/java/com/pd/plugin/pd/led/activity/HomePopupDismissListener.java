/*
 * When a popup closes, sets the home window's alpha back to 1.0 (fully opaque) by fetching its
 * attributes into layoutParams, changing them and writing them back.
 */
package com.pd.plugin.pd.led.activity;

import android.widget.PopupWindow;

class HomePopupDismissListener implements PopupWindow.OnDismissListener {

    final HomeActivity activity;

    HomePopupDismissListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onDismiss() {
        activity.layoutParams = activity.getWindow().getAttributes();
        activity.layoutParams.alpha = 1.0f;
        activity.getWindow().setAttributes(activity.layoutParams);
    }
}
