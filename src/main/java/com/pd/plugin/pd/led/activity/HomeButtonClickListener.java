/*
 * Routes the buttons of the home screen's delete dialog: cancel only closes the dialog, while OK
 * closes it and then calls cancelChooseMode.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.R;

class HomeButtonClickListener implements View.OnClickListener {

    final HomeActivity activity;

    HomeButtonClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onClick(View v) {
        // Views with any other id fall through and are ignored.
        switch (v.getId()) {
            case R.id.bt_cancel:
                activity.dismissDeleteDialog();
                break;
            case R.id.bt_ok:
                activity.dismissDeleteDialog();
                activity.cancelChooseMode();
                break;
        }
    }
}
