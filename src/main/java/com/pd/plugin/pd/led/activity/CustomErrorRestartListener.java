/*
 * Button handler on the CustomErrorActivity crash screen that restarts the application into the
 * activity class given at construction. It does this through
 * CustomActivityOnCrash.restartApplicationWithIntent, using a new Intent for that class and the
 * stored event listener.
 */
package com.pd.plugin.pd.led.activity;

import android.content.Intent;
import android.view.View;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

class CustomErrorRestartListener implements View.OnClickListener {
    final CustomErrorActivity activity;
    final Class targetActivity;
    final CustomActivityOnCrash.EventListener listener;

    CustomErrorRestartListener(CustomErrorActivity customErrorActivity, Class cls, CustomActivityOnCrash.EventListener eventListener) {
        this.activity = customErrorActivity;
        this.targetActivity = cls;
        this.listener = eventListener;
    }

    @Override
    public void onClick(View view) {
        CustomActivityOnCrash.restartApplicationWithIntent(this.activity, new Intent(this.activity, this.targetActivity), this.listener);
    }
}
