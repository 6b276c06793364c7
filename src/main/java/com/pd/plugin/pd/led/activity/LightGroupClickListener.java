/*
 * Click handler on the light group screen whose only action is to open the add-lamp flow through
 * openAddLamp.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

class LightGroupClickListener implements View.OnClickListener {

    final LightGroupMangerActivity activity;

    LightGroupClickListener(LightGroupMangerActivity lightGroupMangerActivity) {
        this.activity = lightGroupMangerActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openAddLamp();
    }
}
