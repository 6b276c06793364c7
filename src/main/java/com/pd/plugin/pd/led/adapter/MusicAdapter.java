/*
 * Creates every row as a SearchSongResultHolder using the view type fixed in the constructor; the
 * viewType argument passed to OnCreateViewHolder is ignored.
 */
package com.pd.plugin.pd.led.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pd.plugin.pd.led.entity.Song;

public class MusicAdapter extends RecyclerArrayAdapter<Song> {

    private int viewType;

    public MusicAdapter(Context context,  int viewType) {
        super(context);
        this.viewType = viewType;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchSongResultHolder(parent, this.viewType);
    }

}
