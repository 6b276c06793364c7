/*
 * Every tap, whatever the view id, calls openBluetoothAdd on the Ethernet add page. The listener
 * keeps no state of its own.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

/**
 * 以太网首页蓝牙页跳转按钮点击事件处理类
 */
class EthernetCancelClickListener implements View.OnClickListener {
    final EthernetAddActivity activity;

    EthernetCancelClickListener(EthernetAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openBluetoothAdd();
    }
}
