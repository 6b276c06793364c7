/*
 * Closes the home screen's update dialog and records in isUpdateChecked that the prompt has been
 * answered.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

class HomeDismissClickListener implements View.OnClickListener {

    final HomeActivity activity;

    HomeDismissClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.updateDialog.dismiss();
        activity.isUpdateChecked = true;
    }
}
