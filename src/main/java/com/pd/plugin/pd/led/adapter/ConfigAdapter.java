package com.pd.plugin.pd.led.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pd.plugin.pd.led.entity.ScreenParams;

/**
 * Effects offered for one song in the bottom sheet; every row is a ConfigViewHolder.
 */
public class ConfigAdapter extends RecyclerArrayAdapter<ScreenParams> {

    public ConfigAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row type, so viewType is ignored and every effect uses the same
        // layout.
        return new ConfigViewHolder(parent);
    }
}
