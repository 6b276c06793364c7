package com.pd.plugin.pd.led.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pd.plugin.pd.led.entity.DeviceInfo;

/**
 * Boxes of a follow group. PlaylistConverter marks the primary box with setOnline(true); it gets
 * type 0 (host styling with the person icon in BoxViewHolder2), the followers type 1.
 */
public class BoxAdapter extends RecyclerArrayAdapter<DeviceInfo> {

    public BoxAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        // Both types use the same holder class. The split only keeps primary and follower rows
        // from reusing each other's recycled views.
        return getItem(position).isOnline() ? 0 : 1;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BoxViewHolder2(parent);
    }
}
