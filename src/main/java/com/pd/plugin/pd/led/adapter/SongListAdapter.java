/*
 * Adapter over CenterControl entries in which every row, whatever the view type, is a
 * DeviceAddViewHolder.
 */
package com.pd.plugin.pd.led.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pd.plugin.pd.led.entity.CenterControl;

public class SongListAdapter extends RecyclerArrayAdapter<CenterControl> {


    public SongListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int data) {
        return new DeviceAddViewHolder(parent);
    }
}
