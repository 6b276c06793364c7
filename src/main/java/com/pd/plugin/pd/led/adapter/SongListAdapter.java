package com.pd.plugin.pd.led.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.a.a_2;
import com.jude.easyrecyclerview.a.d;
import com.pd.plugin.pd.led.entity.CenterControl;

/**
 * Every row uses DeviceAddViewHolder whatever the view type, so the type argument is ignored.
 */
public class SongListAdapter extends d<CenterControl> {


    public SongListAdapter(Context context) {
        super(context);
    }

    @Override
    public a_2 d(ViewGroup parent, int data) {
        return new DeviceAddViewHolder(parent);
    }
}
