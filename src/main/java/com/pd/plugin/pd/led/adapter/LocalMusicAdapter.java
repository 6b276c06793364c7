/*
 * Holds the UploadedSong list that LocalMusicFragment fills from the media store. It builds a
 * LocalMusicViewHolder for every row, whatever the view type.
 */
package com.pd.plugin.pd.led.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pd.plugin.pd.led.model.UploadedSong;

/**
 * Songs found on the phone; every row is a LocalMusicViewHolder.
 */
public class LocalMusicAdapter extends RecyclerArrayAdapter<UploadedSong> {

    public LocalMusicAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LocalMusicViewHolder(parent);
    }
}
