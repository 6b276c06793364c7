/*
 * Runs 30 seconds after a wired switch request. It hides the listener's progress layout and toasts
 * the change-failed string, reaching the activity through the listener's fields.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.util.ToastUtils;

class ChangeNetworkTimeoutRunnable implements Runnable {

    final ChangeNetworkClickListener listener;

    ChangeNetworkTimeoutRunnable(ChangeNetworkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.layout.setVisibility(View.INVISIBLE);
        ToastUtils.showToastAlways(listener.activity.app, listener.activity.resources.getString(R.string.device_tip_change_fai30));
    }

}
