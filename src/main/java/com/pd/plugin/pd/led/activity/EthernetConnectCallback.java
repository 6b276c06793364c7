/*
 * When the UDP sender reports the packet as sent, posts an EthernetConnectRunnable to a Handler on
 * the main looper. This way showSearching runs on the UI thread, whichever thread calls onSent.
 */
package com.pd.plugin.pd.led.activity;

import android.os.Handler;
import android.os.Looper;

import com.pd.plugin.pd.led.control.UdpSender;

/**
 * 以太网设备连接UDP处理类
 */
class EthernetConnectCallback implements UdpSender.CompletionCallback {
    final EthernetAddActivity activity;

    EthernetConnectCallback(EthernetAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSent() {
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        mainThreadHandler.post(new EthernetConnectRunnable(this));
    }
}
