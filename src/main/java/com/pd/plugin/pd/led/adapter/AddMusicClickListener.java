/*
 * Click handler for the add-music row: when the bound song is not playing, it asks the holder to
 * post the add-music event; otherwise the click does nothing.
 */
package com.pd.plugin.pd.led.adapter;

import android.view.View;

import com.pd.plugin.pd.led.model.Song;

class AddMusicClickListener implements View.OnClickListener {

    final AddMusicViewHolder holder;
    final Song item;

    AddMusicClickListener(AddMusicViewHolder holder, Song item) {

        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        if (!item.isPlaying()) {
            holder.postAddMusicEvent();
        }
    }
}
