package com.pd.plugin.pd.led.adapter;

import android.view.View;

import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.event.ValueFlag;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the requested check state of a found box; the subscriber changes the model.
 */
class DeviceCheckClickListener implements View.OnClickListener {
    final int position;
    final CenterControl item;

    DeviceCheckClickListener(int position, CenterControl item) {
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The check state is read at tap time and the item is left unchanged. The posted position
        // must still match the list when it is handled.
        EventBus.getDefault().post(new ValueFlag(position, !item.isChecked()));
    }
}
