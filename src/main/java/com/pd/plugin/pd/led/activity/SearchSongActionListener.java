/*
 * Dialog view callback that passes the dialog's view to SearchSongActivity.bindUploadButtons; the
 * activity holds the logic for that view.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.view.CustomDialog;

class SearchSongActionListener implements CustomDialog.ViewClickListener {
    final SearchSongActivity activity;

    @Override
    public void onViewClick(View view) {
        this.activity.bindUploadButtons(view);
    }

    SearchSongActionListener(SearchSongActivity activity) {
        super();
        this.activity = activity;
    }
}
