/*
 * Every tap, whatever the view id, calls onSearchStopped on the Ethernet add page. The listener
 * keeps no state of its own.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

/**
 * 以太网确认按钮点击事件处理类
 */
class EthernetConfirmClickListener implements View.OnClickListener {
    final EthernetAddActivity activity;

    EthernetConfirmClickListener(EthernetAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSearchStopped();
    }
}
