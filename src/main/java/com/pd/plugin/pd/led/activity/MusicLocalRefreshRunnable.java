/*
 * Appends one loaded batch of songs to the adapter, then updates the index bar data and the
 * selected-count text.
 */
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
        activity.musicAdapter.addAll(list);
        // The index adapter gets the adapter's full list, not only this batch.
        activity.indexAdapter.setmDatas(activity.musicAdapter.getAllData());
        activity.chooseCountText.setText(String.format(activity.resources.getString(R.string.choose_music_num_tip), activity.selectedMusic.size()));
        // Once the adapter holds as many songs as musicList, for example 120 of 120, noMoreText
        // shows that total.
        if (activity.musicAdapter.getAllData().size() == activity.musicList.size()) {
            activity.noMoreText.setText(String.format(activity.resources.getString(R.string.music_num_tip), activity.musicAdapter.getAllData().size()));
        }
    }
}
