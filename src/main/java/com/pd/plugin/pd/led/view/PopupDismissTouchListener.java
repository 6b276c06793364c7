/*
 * Dismisses the delete popup when a touch ends above the top edge of its pop_layout child, and
 * consumes every touch event on the content view.
 */
package com.pd.plugin.pd.led.view;

import android.view.MotionEvent;
import android.view.View;

import com.pd.plugin.pd.led.R;

class PopupDismissTouchListener implements View.OnTouchListener {
    final DeleteBottomPopup popup;
    final View view;

    PopupDismissTouchListener(DeleteBottomPopup popup, View view) {
        this.popup = popup;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = view.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // For example, with pop_layout's top at 250, a release at y 80 dismisses and a release
            // at y 300 leaves the popup open.
            if (y < height) {
                popup.dismiss();
            }
        }
        return true;
    }
}
