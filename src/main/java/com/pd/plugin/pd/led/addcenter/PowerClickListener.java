/*
 * Click handler for the power button that hands each tap to BrightnessFragment.togglePower.
 */
package com.pd.plugin.pd.led.addcenter;

import android.view.View;

class PowerClickListener implements View.OnClickListener{

    final BrightnessFragment fragment;
    PowerClickListener(BrightnessFragment brightnessFragment){
        fragment = brightnessFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.togglePower();
    }
}
