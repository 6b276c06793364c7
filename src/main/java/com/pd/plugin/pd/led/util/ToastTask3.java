/*
 * Runnable that shows the captured message as a short toast with the captured context;
 * ToastUtils.showToastAlways posts it to the main looper when called off the main thread.
 */
package com.pd.plugin.pd.led.util;

import android.content.Context;
import android.widget.Toast;

final class ToastTask3 implements Runnable {
    final Context context;
    final String message;

    ToastTask3(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
