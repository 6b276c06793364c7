/*
 * Retry for loading local music: hides the tip layout and index bar, shows the upload buttons and
 * a progress view, then calls loadMusic again. Unlike btn_ok, it keeps pageIndex and the lists.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

class MusicLocalRetryClickListener implements View.OnClickListener {

    final MusicLocalActivity activity;

    MusicLocalRetryClickListener(MusicLocalActivity musicLocalActivity) {
        this.activity = musicLocalActivity;
    }

    @Override
    public void onClick(View v) {
        activity.tipLayout.setVisibility(View.INVISIBLE);
        activity.indexBar.setVisibility(View.INVISIBLE);
        activity.uploadButtonLayout.setVisibility(View.VISIBLE);
        activity.recyclerView.showProgress();
        activity.loadMusic();
    }
}
