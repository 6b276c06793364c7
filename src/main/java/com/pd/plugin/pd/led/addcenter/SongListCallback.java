/*
 * Handles one page of songs for SongListFragment. It stores the response as songList and passes
 * the songs to showList. With replace true, as for a first load or a new filter, showList clears
 * the adapter before adding; with false, as for a further page, it appends. A failed request
 * changes nothing.
 */
package com.pd.plugin.pd.led.addcenter;

import okhttp3.Call;

import com.pd.plugin.pd.led.callback2.BoxEntityCallback;
import com.pd.plugin.pd.led.entity.MusicList;

class SongListCallback extends BoxEntityCallback {
    final SongListFragment fragment;
    /**
     * Fixed when the request is made: true replaces the rows, false appends them.
     */
    final boolean replace;

    SongListCallback(SongListFragment fragment, boolean replace) {
        this.fragment = fragment;
        this.replace = replace;
    }

    @Override
    public void onResponse(MusicList response, int id) {
        handleResponse(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
    }

    public void handleResponse(MusicList response, int id) {
        // songList is set even when the response is null, which clears it.
        this.fragment.songList = response;
        if (response != null) {
            this.fragment.showList(response.getSongs(), this.replace);
        }
    }
}
