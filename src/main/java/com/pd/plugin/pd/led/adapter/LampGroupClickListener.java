/*
 * One instance serves the number, the lamp icon and the whole row of a lamp, and it chooses the
 * event from the id of the tapped view.
 */
package com.pd.plugin.pd.led.adapter;

import android.view.View;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.event.LampStatusChangeEvent;
import com.pd.plugin.pd.led.event.ReadOnlyIntHolder;
import com.pd.plugin.pd.led.event.ReadOnlyIntPair;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the event that matches the tapped view of a lamp row.
 */
class LampGroupClickListener implements View.OnClickListener {
    final int position;
    final int lampIndex;
    final int wantedStatus;

    LampGroupClickListener(int position, int lampIndex, int wantedStatus) {
        this.position = position;
        this.lampIndex = lampIndex;
        this.wantedStatus = wantedStatus;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the number or the icon, such as the row itself, falls through to
        // ReadOnlyIntHolder with only the position.
        if (v.getId() == R.id.tv_lamp_index) {
            EventBus.getDefault().post(new ReadOnlyIntPair(position, lampIndex));
        } else if (v.getId() == R.id.iv_lamp) {
            // wantedStatus was fixed at bind time as the opposite of the lamp's state then, so it
            // stays stale until the row is rebound.
            EventBus.getDefault().post(new LampStatusChangeEvent(position, wantedStatus));
        } else {
            EventBus.getDefault().post(new ReadOnlyIntHolder(position));
        }
    }
}
