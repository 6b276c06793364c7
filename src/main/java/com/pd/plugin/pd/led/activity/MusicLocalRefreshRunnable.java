package com.pd.plugin.pd.led.activity;

import com.pd.plugin.pd.led.R;

import java.util.List;

/**
 * 更新音乐列表
 */
class MusicLocalRefreshRunnable implements Runnable {

    final MusicLocalActivity activity;

    final List list;

    MusicLocalRefreshRunnable(MusicLocalActivity musicLocalActivity, List list) {
        this.activity = musicLocalActivity;
        this.list = list;
    }

    @Override
    public void run() {
        activity.musicAdapter.a(list);
        activity.indexAdapter.a(activity.musicAdapter.j());
        activity.chooseCountText.setText(String.format(activity.resources.getString(R.string.choose_music_num_tip), activity.selectedMusic.size()));
        if (activity.musicAdapter.j().size() == activity.musicList.size()) {
            activity.noMoreText.setText(String.format(activity.resources.getString(R.string.music_num_tip), activity.musicAdapter.j().size()));
        }
    }
}
