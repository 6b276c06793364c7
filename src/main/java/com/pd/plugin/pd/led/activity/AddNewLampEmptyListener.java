/*
 * Callback for when the lamp index dialog is cleared, used by AddNewLampActivity; it holds the
 * activity but its onClear does nothing.
 */
package com.pd.plugin.pd.led.activity;

import com.pd.plugin.pd.led.view.IndexSetDialog;

class AddNewLampEmptyListener implements IndexSetDialog.ClearListener {
    final AddNewLampActivity activity;

    AddNewLampEmptyListener(AddNewLampActivity addNewLampActivity) {
        this.activity = addNewLampActivity;
    }

    @Override
    public void onClear() {
    }
}
