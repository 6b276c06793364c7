package com.pd.plugin.pd.led.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.a.a_2;
import com.jude.easyrecyclerview.a.d;
import com.pd.plugin.pd.led.entity.SearchSongItem;

public class MusicAdapter extends d<SearchSongItem> {

    private int viewType;

    public MusicAdapter(Context context,  int viewType) {
        super(context);
        this.viewType = viewType;
    }

    @Override
    public a_2 d(ViewGroup parent, int viewType) {
        // Every row gets the view type passed to the constructor. The viewType parameter supplied
        // by the adapter framework is ignored.
        return new SearchSongResultHolder(parent, this.viewType);
    }

}
