/*
 * Handles the firmware upgrade popup, and both buttons close it first. OK sends an upgrade request
 * for the activity's updateVersion and then starts a UDP receive thread. Cancel clears isUpdating.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.protocol.net.UdpReceiveThread;

import java.io.UnsupportedEncodingException;

/**
 * 固件升级对话框点击处理类
 */
class FirmwareUpdateClickListener implements View.OnClickListener {
    final DeviceSetForInfoActivty activity;

    FirmwareUpdateClickListener(DeviceSetForInfoActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                activity.dismissPopup();
                    activity.sendUpdateRequest(activity.updateVersion);
                    // A new receive thread is created on each OK tap, with port 9005 and a thread
                    // name. It is stored in updateThread after the request has been sent.
                    activity.updateThread = new UdpReceiveThread(9005, "RecvBoxUpdate-Thread");
                    activity.updateThread.start();
                break;
            case R.id.bt_cancel:
                activity.dismissPopup();
                // Cancelling starts no update.
                activity.isUpdating = false;
                break;
        }
    }
}
