/*
 * Click handler for the empty view's add-music button; it calls MusicHallFragment.openSearch,
 * which starts the song search screen.
 */
package com.pd.plugin.pd.led.addcenter;

import android.view.View;

class OpenSearchClickListener implements View.OnClickListener {
    final MusicHallFragment outterInstance;

    OpenSearchClickListener(MusicHallFragment outterInstance) {
        this.outterInstance = outterInstance;
    }

    @Override
    public void onClick(View v) {
        outterInstance.openSearch();
    }
}
