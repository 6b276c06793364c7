package com.pd.plugin.pd.led.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.a.a_2;
import com.jude.easyrecyclerview.a.d;
import com.pd.plugin.pd.led.entity.UsbUploadedSong;

/**
 * Single view type; every row is a MusicUsbViewHolder.
 */
public class PlaylistAdapter extends d<UsbUploadedSong> {
    public PlaylistAdapter(Context context) {
        super(context);
    }

    @Override
    public a_2 d(ViewGroup parent, int data) {
        return new MusicUsbViewHolder(parent);
    }
}
