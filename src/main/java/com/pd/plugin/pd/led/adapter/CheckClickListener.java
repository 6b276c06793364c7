/*
 * Flips a timer row's selection flag in place and posts a sticky CHECK_CHANGED BoxEvent so that
 * subscribers can react to the new selection.
 */
package com.pd.plugin.pd.led.adapter;

import android.view.View;

import com.pd.plugin.pd.led.entity.TimerTaskFormat;
import com.pd.plugin.pd.led.event.BoxEvent;

import org.greenrobot.eventbus.EventBus;

class CheckClickListener implements View.OnClickListener {
    final TimerTaskHolder owner;
    final TimerTaskFormat format;

    CheckClickListener(TimerTaskHolder owner, TimerTaskFormat obj) {
        this.owner = owner;
        this.format = obj;
    }

    @Override
    public void onClick(View v) {
        // Changes the shared TimerTaskFormat, so the flag persists when the row is bound again.
        format.setIsChecked(!format.isChecked());
        EventBus.getDefault().postSticky(new BoxEvent(BoxEvent.CHECK_CHANGED));
    }
}
