/*
 * Shows the add-music entry that MultiTypeAdapter places at position 0; tapping its text posts a
 * sticky BlankEvent unless the bound song is playing.
 */
package com.pd.plugin.pd.led.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.event.BlankEvent;
import com.pd.plugin.pd.led.model.Song;

import org.greenrobot.eventbus.EventBus;

public class AddMusicViewHolder extends BaseViewHolder<Song> {

    private TextView addMusicText;

    public AddMusicViewHolder(ViewGroup parent) {
        super(parent, R.layout.layout_music_item_first);
        addMusicText = (TextView) $(R.id.tv_add_music);
    }

    @Override
    public void setData(final Song item, int position) {
        // A new listener is created on each bind, so its playing check uses this row's current
        // song.
        addMusicText.setOnClickListener(new AddMusicClickListener(this, item));
    }

    final void postAddMusicEvent() {
        EventBus.getDefault().postSticky(new BlankEvent());
    }
}
