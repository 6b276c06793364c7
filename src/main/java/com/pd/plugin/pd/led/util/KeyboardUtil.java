/*
 * Hides the soft keyboard for the window holding the given view, and calls the input method
 * manager only when it reports itself active.
 */
package com.pd.plugin.pd.led.util;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘的隐藏工具类
 */
public class KeyboardUtil {

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }
}
