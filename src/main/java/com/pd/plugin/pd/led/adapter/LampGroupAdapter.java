/*
 * Supplies LightInfo items to the lamp grid of the group screens.
 */
package com.pd.plugin.pd.led.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pd.plugin.pd.led.protocol.LightInfo;

/**
 * Lamp grid of the group screens; every row is a LampGroupViewHolder.
 */
public class LampGroupAdapter extends RecyclerArrayAdapter<LightInfo> {

    public LampGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the item_lamp_group layout and its holder.
        return new LampGroupViewHolder(parent);
    }
}
