package com.pd.plugin.pd.led.activity;

import com.pd.plugin.pd.led.event.ValueFlag;
import com.pd.plugin.pd.led.model.UploadedSong;

class MusicLocalItemClickListener implements com.jude.easyrecyclerview.a.d.b {

    final MusicLocalActivity activity;

    MusicLocalItemClickListener(MusicLocalActivity musicLocalActivity) {
        this.activity = musicLocalActivity;
    }

    @Override
    public void a(int position) {
        UploadedSong item = (UploadedSong) activity.musicAdapter.d(position);
        org.greenrobot.eventbus.c.a().c(new ValueFlag(position, !item.checked));
    }
}
