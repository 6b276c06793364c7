/*
 * Keeps the name field within activity.maxNameBytes bytes by cutting characters from the end after
 * each edit. Only afterTextChanged does any work.
 */
package com.pd.plugin.pd.led.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 设备名称输入框输入限制处理类
 */
class NameLengthTextWatcher implements TextWatcher {
    final DeviceSetForRenameActivty activity;

    NameLengthTextWatcher(DeviceSetForRenameActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String editable = s.toString();
        // Bytes come from the default charset, which is UTF-8 on Android, so a Chinese character
        // counts as 3 bytes. The search starts one character short and stops at 0, where the name
        // becomes empty. For example, with a maximum of 10 and 11 ASCII characters, index 10 gives
        // 10 bytes and ten characters are kept. setText fires this watcher again, and then the
        // text fits.
        if (editable.getBytes().length > activity.maxNameBytes) {
            int selEndIndex = editable.length() - 1;
            while (selEndIndex > 0 && editable.substring(0, selEndIndex).getBytes().length > activity.maxNameBytes) {
                selEndIndex--;
            }

            String newStr = editable.substring(0, selEndIndex);
            activity.nameEdit.setText(newStr);
            activity.nameEdit.setSelection(newStr.length());
        }
    }
}
