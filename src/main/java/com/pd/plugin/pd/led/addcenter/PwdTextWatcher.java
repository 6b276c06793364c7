/*
 * Watches the password field of a WifiSetupFragment: it strips characters matched by filterChinese
 * as they are typed and, while the fragment's pwdEditable is false, colours the complete button
 * yellow for non-blank text and transparent otherwise.
 */
package com.pd.plugin.pd.led.addcenter;

import android.text.Editable;
import android.text.TextWatcher;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.util.ViewUtil;

class PwdTextWatcher implements TextWatcher {
    final WifiSetupFragment wifiFragment;

    PwdTextWatcher(WifiSetupFragment wifiFragment) {
        this.wifiFragment = wifiFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String sourceStr = wifiFragment.pwdEditText.getText().toString();
        String str = WifiSetupFragment.filterChinese(sourceStr.toString());
        if (!sourceStr.equals(str)) {
            // setText runs this watcher again, but the filtered text then filters to itself, so it
            // stops after one extra pass; the caret is moved to the end.
            wifiFragment.pwdEditText.setText(str);
            wifiFragment.pwdEditText.setSelection(str.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!wifiFragment.pwdEditable) {
            if (s.toString().trim().length() > 0) {
                ViewUtil.setBackground(wifiFragment.completeButton, ViewUtil.getDrawable(wifiFragment.resources, R.drawable.selector_bg_btn_yellow));
            } else {
                ViewUtil.setBackground(wifiFragment.completeButton, ViewUtil.getDrawable(wifiFragment.resources, android.R.color.transparent));
            }
        }
    }


}
