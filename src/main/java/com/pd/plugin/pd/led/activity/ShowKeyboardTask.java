/*
 * Timer task that asks the InputMethodManager, looked up from the content field's context, to show
 * the soft keyboard for that field with no flags.
 */
package com.pd.plugin.pd.led.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {

    final DeviceSetForFeedbackActivty activity;

    ShowKeyboardTask(DeviceSetForFeedbackActivty activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager)activity.contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(activity.contentEdit, 0);
    }

}
