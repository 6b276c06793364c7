/*
 * Handles the confirm popup's two buttons, and both dismiss the popup first. Cancel then finishes
 * the activity, while OK calls sendFeedback instead.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.R;

class FeedbackClickListener implements View.OnClickListener {

    final DeviceSetForFeedbackActivty activity;

    FeedbackClickListener(DeviceSetForFeedbackActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks on views with any other id are ignored.
        switch (v.getId()) {
            case R.id.bt_cancel:
                activity.dismissPopup();
                activity.activity.finish();
                break;
            case R.id.bt_ok:
                activity.dismissPopup();
                activity.sendFeedback();
                break;
        }
    }
}
