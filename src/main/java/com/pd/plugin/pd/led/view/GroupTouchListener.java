/*
 * Dismisses the group popup when a touch is released above the top of its pop_layout child; every
 * touch event is consumed.
 */
package com.pd.plugin.pd.led.view;

import android.view.MotionEvent;
import android.view.View;

import com.pd.plugin.pd.led.R;

class GroupTouchListener implements View.OnTouchListener {
    final GroupSelectPopup popup;
    final View view;

    GroupTouchListener(GroupSelectPopup popup, View view) {
        this.popup = popup;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = view.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // For example, with pop_layout's top at 300, a release at y 120 dismisses and a
            // release at y 400 does not.
            if (y < height) {
                popup.dismiss();
            }
        }
        return true;
    }
}
