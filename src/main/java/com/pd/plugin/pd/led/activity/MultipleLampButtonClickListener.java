/*
 * Handles the multi-lamp follow screen's delete-confirmation dialog. Cancel only closes the
 * dialog, while OK closes it and then deletes the selected follows. Views with other ids are
 * ignored.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.R;

class MultipleLampButtonClickListener implements View.OnClickListener {

    final MultipleLampFollowActivity activity;

    MultipleLampButtonClickListener(MultipleLampFollowActivity multipleLampFollowActivity) {
        this.activity = multipleLampFollowActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                activity.dismissDialog();
                break;
            case R.id.bt_ok:
                activity.dismissDialog();
                activity.deleteSelectedFollows();
                break;
        }
    }
}
