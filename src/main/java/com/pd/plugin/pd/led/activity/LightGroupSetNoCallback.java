/*
 * Applies the number picked in the index-set dialog to one lamp. It turns the picker position into
 * a 1-based number and wraps it in a single LED_SET_NO control for the lamp at lightSetIndex. It
 * then sends that control through the box controller. The pair given at construction is only
 * consulted when nothing was picked.
 */
package com.pd.plugin.pd.led.activity;

import com.pd.led.box.bean.protocol.LedControl;
import com.pd.led.box.common.EnumBox;
import com.pd.plugin.pd.led.event.ReadOnlyIntPair;
import com.pd.plugin.pd.led.protocol.LightInfo;
import com.pd.plugin.pd.led.util.ToastUtils;
import com.pd.plugin.pd.led.view.IndexSetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置灯编号回调
 */
class LightGroupSetNoCallback implements IndexSetDialog.ConfirmListener {

    final LightGroupMangerActivity activity;

    final ReadOnlyIntPair pair;

    LightGroupSetNoCallback(LightGroupMangerActivity lightGroupMangerActivity, ReadOnlyIntPair pair) {
        this.activity = lightGroupMangerActivity;
        this.pair = pair;
    }

    @Override
    public void onConfirm(int selection) {
        // -1 means nothing was picked; a toast appears only when pair.second is 0, and otherwise
        // nothing happens.
        if (selection == -1) {
            if (pair.second == 0) {
                ToastUtils.showToastAlways(activity.app, "灯没有设置编号");
            }
        } else {
            // Picker positions start at 0 while lamp numbers start at 1, so position 2 gives
            // number 3, which is also kept in chosenIndex.
            activity.chosenIndex = selection + 1;
            List<LedControl> controlBeans = new ArrayList<>();
            LedControl control = new LedControl();
            control.setType(EnumBox.eLEDControlType.LED_SET_NO);
            control.setLedId(activity.chosenIndex);
            // The MAC address selects the lamp that receives the number. lamps.get(lightSetIndex)
            // must be a LightInfo, or the cast throws.
            control.setMacAddr(((LightInfo) activity.lamps.get(activity.lightSetIndex)).getMacAddress());
            controlBeans.add(control);
            activity.boxController.sendLampSetting(controlBeans);
        }
    }
}
