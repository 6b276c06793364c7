/*
 * Handles the add-music popup. Each of the three buttons records an add-music type in analytics
 * and opens the local, PC or USB music screen.
 */
package com.pd.plugin.pd.led.activity;

import android.content.Intent;
import android.view.View;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.util.AnalyticsUtil;

class SearchSongNavListener implements View.OnClickListener {
    final SearchSongActivity activity;

    @Override
    public void onClick(View v) {
        Intent intent;

        // Analytics codes map to buttons as 2 for local, 3 for PC and 4 for USB; any other id
        // opens nothing.
        switch (v.getId()) {
            case R.id.tv_button1:
                AnalyticsUtil.recordAddMusicType(this.activity.activity, 2);

                intent = new Intent(this.activity.activity, MusicLocalActivity.class);
                this.activity.startActivity(intent);
                break;

            case R.id.tv_button2:
                AnalyticsUtil.recordAddMusicType(this.activity.activity, 3);

                intent = new Intent(this.activity.activity, MusicPcActivity.class);
                this.activity.startActivity(intent);
                break;

            case R.id.tv_button3:
                AnalyticsUtil.recordAddMusicType(this.activity.activity, 4);

                intent = new Intent(this.activity.activity, MusicUSBActivity.class);
                this.activity.startActivity(intent);
                break;
        }
        // The popup is dismissed after every click, including clicks on ids that matched no case.
        this.activity.popupWindow.dismiss();
    }

    SearchSongNavListener(SearchSongActivity activity) {
        super();
        this.activity = activity;
    }
}
