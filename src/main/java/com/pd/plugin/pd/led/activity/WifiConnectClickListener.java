/*
 * Checks input before sending Wi-Fi settings: the phone must report a known network and the
 * password must be non-empty, otherwise a toast explains the problem. It then sends mode 1 with
 * the typed password.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.util.ToastUtils;

class WifiConnectClickListener implements View.OnClickListener{

    final DeviceSetForConnectActivity activity;

    WifiConnectClickListener(DeviceSetForConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Android reports this placeholder when no SSID is available, for example with no Wi-Fi
        // connection.
        if (activity.wifiSsid.equals("<unknown ssid>")) {
            ToastUtils.showToastIf(activity.app, "请连接无线网", true);
        } else if (activity.passwordInput.getText().toString().length() == 0) {
            ToastUtils.showToastIf(activity.app, "密码不能为空", true);
        } else {
            activity.sendNetworkConfig(1, activity.passwordInput.getText().toString());
        }
    }


}
