/*
 * Handles the light group screen's delete-confirmation dialog. Cancel only closes it. OK closes
 * it, leaves edit mode, calls sendDeleteLamps with 1 and then clears the selection.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.R;

class LightGroupButtonClickListener implements View.OnClickListener {

    final LightGroupMangerActivity activity;

    LightGroupButtonClickListener(LightGroupMangerActivity lightGroupMangerActivity) {
        this.activity = lightGroupMangerActivity;
    }

    @Override
    public void onClick(View v) {
        // Views with any other id fall through and are ignored.
        switch (v.getId()) {
            case R.id.bt_cancel:
                activity.dismissDialog();
                break;
            case R.id.bt_ok:
                activity.dismissDialog();
                activity.setEditMode(false);
                activity.sendDeleteLamps(1);
                activity.deselectAll();
                break;
        }
    }
}
