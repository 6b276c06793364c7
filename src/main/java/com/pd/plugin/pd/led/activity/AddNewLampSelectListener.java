/*
 * Handles the confirm choice of the lamp index dialog: a chosen index is sent as the lamp id of
 * the lamp that AddNewLampActivity marked for setting, and -1 clears that mark.
 */
package com.pd.plugin.pd.led.activity;

import com.pd.plugin.pd.led.event.ReadOnlyIntPair;
import com.pd.plugin.pd.led.protocol.LightInfo;
import com.pd.plugin.pd.led.util.ToastUtils;
import com.pd.plugin.pd.led.view.IndexSetDialog;

class AddNewLampSelectListener implements IndexSetDialog.ConfirmListener {
    final AddNewLampActivity activity;
    final ReadOnlyIntPair lampSetting;

    AddNewLampSelectListener(AddNewLampActivity addNewLampActivity, ReadOnlyIntPair finalIntPair2) {
        this.activity = addNewLampActivity;
        this.lampSetting = finalIntPair2;
    }

    @Override
    public void onConfirm(int i) {
        // -1 means no index was picked, so the mark is dropped and a toast warns only when
        // lampSetting.second is 0.
        if (i == -1) {
            activity.lampSetIndex = -1;
            if (lampSetting.second == 0) {
                ToastUtils.showToastAlways(this.activity.app, "灯没有设置编号");
                return;
            }
            return;
        }
        if (this.activity.lampSetIndex != -1) {
            // The dialog index is zero-based, so index 2 becomes lamp id 3, which is sent with the
            // marked lamp's MAC address.
            activity.lampCount = i + 1;
            activity.lampPresenter.setLampId(((LightInfo) activity.lampList.get(this.activity.lampSetIndex)).getMacAddress(), activity.lampCount);
        }
    }
}
