/*
 * Step-button click handler for NumberPicker: hides the keyboard and clears the input's focus,
 * then steps up one for the increment id and down for any other view.
 */
package com.pd.plugin.pd.led.view;

import android.view.View;

import com.pd.plugin.pd.led.R;

class IncrementClickListener implements View.OnClickListener {
    final NumberPicker picker;

    IncrementClickListener(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.hideSoftInput();
        picker.inputText.clearFocus();
        if (v.getId() == R.id.increment) {
            picker.changeValueByOne(true);
        } else {
            picker.changeValueByOne(false);
        }
    }
}
