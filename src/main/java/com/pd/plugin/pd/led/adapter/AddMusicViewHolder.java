package com.pd.plugin.pd.led.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.a.a_2;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.event.MarkerB;
import com.pd.plugin.pd.led.music.model.Song;

import org.greenrobot.eventbus.EventBus;

/**
 * Header row whose only job is to post a MarkerB event on the default EventBus when tapped.
 */
public class AddMusicViewHolder extends a_2<Song> {

    private TextView addMusicText;

    public AddMusicViewHolder(ViewGroup parent) {
        super(parent, R.layout.layout_music_item_first);
        addMusicText = (TextView) c(R.id.tv_add_music);
    }

    @Override
    public void a(final Song item, int position) {
        // A new listener is attached on every bind so it refers to the item currently bound to
        // this recycled holder.
        addMusicText.setOnClickListener(new AddMusicClickListener(this, item));
    }

    final void postAddMusicEvent() {
        EventBus.getDefault().c(new MarkerB());
    }
}
