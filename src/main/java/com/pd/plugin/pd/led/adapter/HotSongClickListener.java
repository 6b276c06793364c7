package com.pd.plugin.pd.led.adapter;

import android.view.View;

import com.pd.plugin.pd.led.event.SearchClickEvent;
import com.pd.plugin.pd.led.http.bean.HotInfo;

import org.greenrobot.eventbus.c;

/**
 * Hot singer tag click: search kind 2 with item id -1 and the singer name.
 */
class HotSongClickListener implements View.OnClickListener {
    final HotSearchHolder owner;
    final int position;
    final HotInfo.HotSinger tag;

    HotSongClickListener(HotSearchHolder owner, int pos, HotInfo.HotSinger hotSinger) {
        this.owner = owner;
        this.position = pos;
        this.tag = hotSinger;
    }

    @Override
    public void onClick(View v) {
        c.a().c(new SearchClickEvent(position, -1, tag.getName(), 2));
    }
}
