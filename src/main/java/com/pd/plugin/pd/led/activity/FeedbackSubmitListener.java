/*
 * Submit tap handler that calls sendFeedback only when the content field is non-empty. Unlike the
 * text watcher's trimmed check, whitespace-only text counts as content here.
 */
package com.pd.plugin.pd.led.activity;

import android.text.TextUtils;
import android.view.View;

class FeedbackSubmitListener implements View.OnClickListener {

    final DeviceSetForFeedbackActivty activity;

    FeedbackSubmitListener(DeviceSetForFeedbackActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(activity.contentEdit.getText().toString())) {
            activity.sendFeedback();
        }
    }
}
