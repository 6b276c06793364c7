package com.pd.plugin.pd.led.adapter;

import android.view.View;

import com.pd.plugin.pd.led.event.SearchClickEvent;
import com.pd.plugin.pd.led.http.bean.HotInfo;

import org.greenrobot.eventbus.c;

/**
 * Hot song tag click: search kind 1 with item id -1 and the song's raw name, which still contains
 * ".mp3".
 */
class HotTagClickListener implements View.OnClickListener {
    final HotSearchHolder owner;
    final int position;
    final HotInfo.HotMusic tag;

    HotTagClickListener(HotSearchHolder owner, int position, HotInfo.HotMusic hotMusic) {
        this.owner = owner;
        this.position = position;
        this.tag = hotMusic;
    }

    @Override
    public void onClick(View v) {
        c.a().c(new SearchClickEvent(position, -1, tag.getName(), 1));
    }
}
