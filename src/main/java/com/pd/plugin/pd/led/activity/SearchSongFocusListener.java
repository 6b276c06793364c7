/*
 * Switches the search screen by focus: gaining focus shows the song categories, and losing it
 * shows the hot songs.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

class SearchSongFocusListener implements View.OnFocusChangeListener {
    final SearchSongActivity activity;

    @Override
    public void onFocusChange(View v, boolean flag) {
        if (flag) {
            this.activity.showSongCategory();
        } else {
            this.activity.showHotSongs();
        }
    }

    SearchSongFocusListener(SearchSongActivity activity) {
        super();
        this.activity = activity;
    }
}
