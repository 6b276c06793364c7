/*
 * Click handler that closes the about screen's update dialog and sets the activity's hasUpdate
 * flag to true.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

class AboutDismissListener implements View.OnClickListener{

    final DeviceSetForAboutActivity activity;

    AboutDismissListener(DeviceSetForAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateDialog.dismiss();
        activity.hasUpdate = true;
    }

}
