package com.pd.plugin.pd.led.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pd.plugin.pd.led.protocol.IntTriple;

/**
 * Bluetooth update progress grid: one LampUpdateViewHolder per lamp, the triple holding
 * (status, lamp id, progress).
 */
public class DeviceAddAdapter extends RecyclerArrayAdapter<IntTriple> {

    public DeviceAddAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Each lamp's triple must keep the order (status, id, progress) that LampUpdateViewHolder
        // reads.
        return new LampUpdateViewHolder(parent);
    }
}
