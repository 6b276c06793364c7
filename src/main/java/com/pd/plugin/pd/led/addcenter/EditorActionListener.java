/*
 * Hides the soft keyboard of a WifiSetupFragment's password field when the IME reports Next or
 * Enter is pressed down.
 */
package com.pd.plugin.pd.led.addcenter;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.pd.plugin.pd.led.util.KeyboardUtil;

class EditorActionListener implements TextView.OnEditorActionListener {
    final WifiSetupFragment fragment;

    EditorActionListener(WifiSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT || ((event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            KeyboardUtil.hideKeyboard(fragment.pwdEditText);
        }
        // Returning false leaves the event to the editor's default handling.
        return false;
    }
}
