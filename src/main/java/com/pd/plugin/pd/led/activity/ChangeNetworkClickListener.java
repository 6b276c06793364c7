/*
 * Starts a wired network switch. It sends the network config to the device, shows the given
 * progress layout, and disables the stored view. It then posts ChangeNetworkTimeoutRunnable on the
 * activity's handler to hide the layout after 30 seconds.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;
import android.widget.LinearLayout;

class ChangeNetworkClickListener implements View.OnClickListener {

    final DeviceSetForConnectActivity activity;
    final LinearLayout layout;
    final View view;

    ChangeNetworkClickListener(
            DeviceSetForConnectActivity activity,
            LinearLayout layout,
            View view
    ) {
        this.activity = activity;
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Sends mode 2 (wired) with an empty password. WifiConnectClickListener sends mode 1
        // (Wi-Fi) with the typed password.
        activity.sendNetworkConfig(2, "");
        layout.setVisibility(View.VISIBLE);
        // This is the view passed to the constructor, not necessarily the tapped one, and it stays
        // unclickable while the switch is pending.
        view.setClickable(false);
        activity.handler.postDelayed(new ChangeNetworkTimeoutRunnable(this), 30 * 1000);

    }

}
