/*
 * Keeps a row position and a command byte fixed at bind time and forwards both to toggleEffect on
 * each tap.
 */
package com.pd.plugin.pd.led.adapter;

import android.view.View;

import com.pd.plugin.pd.led.activity.SpecialEffectActivity;

/**
 * Sends an effect row's play/pause or stop tap to the activity.
 */
class EffectClickListener implements View.OnClickListener {
    final SpecialEffectActivity activity;
    final int position;
    final byte msg;

    EffectClickListener(SpecialEffectActivity activity, int position, byte msg) {
        this.activity = activity;
        this.position = position;
        this.msg = msg;
    }

    @Override
    public void onClick(View v) {
        activity.toggleEffect(position, msg);
    }
}
