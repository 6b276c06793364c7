/*
 * Turns a tap on a local song into a sticky EventBus ValueFlag carrying the position and the
 * inverted checked state. The item itself is not changed here, and a sticky post stays available
 * to subscribers that register later.
 */
package com.pd.plugin.pd.led.activity;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pd.plugin.pd.led.event.ValueFlag;
import com.pd.plugin.pd.led.model.UploadedSong;

class MusicLocalItemClickListener implements RecyclerArrayAdapter.OnItemClickListener {

    final MusicLocalActivity activity;

    MusicLocalItemClickListener(MusicLocalActivity musicLocalActivity) {
        this.activity = musicLocalActivity;
    }

    @Override
    public void onItemClick(int position) {
        UploadedSong item = (UploadedSong) activity.musicAdapter.getItem(position);
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new ValueFlag(position, !item.checked));
    }
}
