/*
 * On dialog dismiss, sets the activity's window alpha back to 1, which is fully opaque.
 */
package com.pd.plugin.pd.led.activity;

import android.content.DialogInterface;

class SearchSongDismissListener implements DialogInterface.OnDismissListener {
    final SearchSongActivity activity;

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.setWindowAlpha(1f);
    }

    SearchSongDismissListener(SearchSongActivity activity) {
        super();
        this.activity = activity;
    }
}
