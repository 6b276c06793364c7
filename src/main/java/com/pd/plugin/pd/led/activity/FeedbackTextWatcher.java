/*
 * Watches the feedback field after each edit. Empty or whitespace-only text greys out and disables
 * the title-right submit view; otherwise that view is enabled in white. Content over 400 bytes in
 * the default charset (UTF-8 on Android) is cut back until it fits.
 */
package com.pd.plugin.pd.led.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.pd.plugin.pd.led.R;

class FeedbackTextWatcher implements TextWatcher{

    final DeviceSetForFeedbackActivty activity;

    FeedbackTextWatcher(DeviceSetForFeedbackActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().trim().length() == 0) {
            activity.titleRightText.setClickable(false);
            activity.titleRightText.setTextColor(activity.getResources().getColor(R.color.color_505050));
        } else {
            activity.titleRightText.setClickable(true);
            activity.titleRightText.setTextColor(Color.WHITE);
            String contentString = s.toString();
            if (contentString.getBytes().length > 400) {
                int selectIndex = contentString.length() - 1;
                // Drops one character at a time from the end until the prefix fits. For example,
                // 134 three-byte characters make 402 bytes; the start index is 133, which gives
                // 399 bytes, so the loop does not run.
                while (selectIndex > 0 && contentString.substring(0, selectIndex).getBytes().length > 400) {
                    selectIndex--;
                }
                String subString = contentString.substring(0, selectIndex);
                // Replaces the field text with the shortened prefix and puts the cursor at its
                // end.
                activity.contentEdit.setText(subString);
                activity.contentEdit.setSelection(subString.length());
            }
        }
    }
}
