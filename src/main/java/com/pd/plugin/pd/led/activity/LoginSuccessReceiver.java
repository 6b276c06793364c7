/*
 * Broadcast receiver that each BaseActivity registers for the sendLoginSuc action. When that
 * action arrives, it calls the activity's onLoginSuccess hook, which a subclass may override.
 */
package com.pd.plugin.pd.led.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginSuccessReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    LoginSuccessReceiver(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("sendLoginSuc")) {
            activity.onLoginSuccess();
        }
    }
}
