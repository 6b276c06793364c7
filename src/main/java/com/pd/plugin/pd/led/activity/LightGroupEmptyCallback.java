/*
 * Clear listener for the light group screen's index-set dialog; onClear performs no action, so
 * choosing clear changes nothing here.
 */
package com.pd.plugin.pd.led.activity;

import com.pd.plugin.pd.led.view.IndexSetDialog;

class LightGroupEmptyCallback implements IndexSetDialog.ClearListener {

    final LightGroupMangerActivity activity;

    LightGroupEmptyCallback(LightGroupMangerActivity lightGroupMangerActivity) {
        this.activity = lightGroupMangerActivity;
    }

    @Override
    public void onClear() {
    }
}
