/*
 * Button handler on the CustomErrorActivity crash screen that closes the application through
 * CustomActivityOnCrash.closeApplication. It passes along the event listener that was given when
 * the handler was built.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

class CustomErrorReportListener implements View.OnClickListener {
    final CustomErrorActivity activity;
    final CustomActivityOnCrash.EventListener listener;

    CustomErrorReportListener(CustomErrorActivity customErrorActivity, CustomActivityOnCrash.EventListener eventListener) {
        this.activity = customErrorActivity;
        this.listener = eventListener;
    }

    @Override
    public void onClick(View view) {
        CustomActivityOnCrash.closeApplication(this.activity, this.listener);
    }
}
