/*
 * Posts a sticky SearchClickEvent for a tapped hot-singer tag, carrying the row position, -1, the
 * singer name and type 2. The type separates it from hot music tags (1) and category tags (4).
 */
package com.pd.plugin.pd.led.adapter;

import android.view.View;

import com.pd.plugin.pd.led.event.SearchClickEvent;
import com.pd.plugin.pd.led.model.OnlineCatalog;

import org.greenrobot.eventbus.EventBus;

class HotSongClickListener implements View.OnClickListener {
    final HotSearchHolder owner;
    final int position;
    final OnlineCatalog.HotSinger tag;

    HotSongClickListener(HotSearchHolder owner, int pos, OnlineCatalog.HotSinger hotSinger) {
        this.owner = owner;
        this.position = pos;
        this.tag = hotSinger;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().postSticky(new SearchClickEvent(position, -1, tag.getName(), 2));
    }
}
