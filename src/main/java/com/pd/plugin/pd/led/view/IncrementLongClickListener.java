/*
 * Long-press handler for the picker's step buttons: hides the keyboard and clears input focus,
 * then starts long-press changes up for the increment id, down otherwise, with a 0 ms delay.
 */
package com.pd.plugin.pd.led.view;

import android.view.View;

import com.pd.plugin.pd.led.R;

class IncrementLongClickListener implements View.OnLongClickListener {
    final NumberPicker picker;

    IncrementLongClickListener(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public boolean onLongClick(View v) {
        picker.hideSoftInput();
        picker.inputText.clearFocus();
        if (v.getId() == R.id.increment) {
            picker.postLongPressChange(true, 0L);
        } else {
            picker.postLongPressChange(false, 0L);
        }
        return true;
    }
}
