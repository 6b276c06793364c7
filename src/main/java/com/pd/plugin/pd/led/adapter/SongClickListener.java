/*
 * When the expand icon is tapped, posts the row position captured at bind time as a sticky
 * FinalIntHolder.
 */
package com.pd.plugin.pd.led.adapter;

import android.view.View;

import com.pd.plugin.pd.led.event.FinalIntHolder;

import org.greenrobot.eventbus.EventBus;

class SongClickListener implements View.OnClickListener {
    final SearchSongHolder owner;
    final int position;

    SongClickListener(SearchSongHolder owner, int pos) {
        this.owner = owner;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().postSticky(new FinalIntHolder(position));
    }
}
