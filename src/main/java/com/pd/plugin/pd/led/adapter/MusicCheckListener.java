/*
 * Checkbox click handler that posts a sticky ValueFlag with the row position and the opposite of
 * the song's current selection, leaving the song itself unchanged. For example, a selected song at
 * position 3 posts (3, false).
 */
package com.pd.plugin.pd.led.adapter;

import android.view.View;

import com.pd.plugin.pd.led.event.ValueFlag;
import com.pd.plugin.pd.led.model.Song;

import org.greenrobot.eventbus.EventBus;

class MusicCheckListener implements View.OnClickListener {

    final MusicViewHolder holder;
    final int position;
    final Song item;

    MusicCheckListener(MusicViewHolder holder, int position, Song item) {
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().postSticky(new ValueFlag(position, !item.isSelected()));
    }
}
