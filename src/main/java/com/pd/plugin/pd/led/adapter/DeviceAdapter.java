package com.pd.plugin.pd.led.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pd.plugin.pd.led.entity.CenterControl;

/**
 * Device picker grid. Item 0 is the placeholder the screen adds first; DeviceViewHolder draws it
 * as the "add device" cell and every other item as a device.
 */
public class DeviceAdapter extends RecyclerArrayAdapter<CenterControl> {

    public DeviceAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // One holder serves all cells. It tells the placeholder apart only by position 0, so
        // nothing may be inserted above that item.
        return new DeviceViewHolder(parent);
    }
}
