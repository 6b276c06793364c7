/*
 * Uses AddMusicViewHolder for the first row and MusicViewHolder for every other row.
 */
package com.pd.plugin.pd.led.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pd.plugin.pd.led.model.Song;

public class MultiTypeAdapter extends RecyclerArrayAdapter<Song> {

    private final int firstType;
    private final int normalType;

    public MultiTypeAdapter(Context context) {
        super(context);
        this.firstType = 0;
        this.normalType = 1;
    }

    @Override
    public int getViewType(int position) {

        // Only position 0 gets firstType. For example, with four songs, row 0 is type 0 and rows 1
        // to 3 are type 1.
        if (position == 0) {

            return firstType;
        }

        return normalType;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == firstType) {

            return new AddMusicViewHolder(parent);
        } else if (viewType == normalType) {

            return new MusicViewHolder(parent);
        }

        // Any unknown view type also gets a MusicViewHolder.
        return new MusicViewHolder(parent);
    }
}
