/*
 * Posts a sticky SearchClickEvent for a tapped hot-music tag, carrying the row position, -1, the
 * name and type 1. The name is sent as stored, with any ".mp3" that the tag text hides.
 */
package com.pd.plugin.pd.led.adapter;

import android.view.View;

import com.pd.plugin.pd.led.event.SearchClickEvent;
import com.pd.plugin.pd.led.model.OnlineCatalog;

import org.greenrobot.eventbus.EventBus;

class HotTagClickListener implements View.OnClickListener {
    final HotSearchHolder owner;
    final int position;
    final OnlineCatalog.HotMusic tag;

    HotTagClickListener(HotSearchHolder owner, int position, OnlineCatalog.HotMusic hotMusic) {
        this.owner = owner;
        this.position = position;
        this.tag = hotMusic;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().postSticky(new SearchClickEvent(position, -1, tag.getName(), 1));
    }
}
