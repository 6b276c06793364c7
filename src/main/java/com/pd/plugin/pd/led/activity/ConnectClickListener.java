/*
 * Routes clicks on the connect screen by view id. The title-right view opens
 * DeviceSetForGuideActivity with a bundled help page and a title as extras, and the change-network
 * view calls updateStatusView(false).
 */
package com.pd.plugin.pd.led.activity;

import android.content.Intent;
import android.view.View;

import com.pd.plugin.pd.led.R;

class ConnectClickListener implements View.OnClickListener {

    final DeviceSetForConnectActivity activity;

    ConnectClickListener(DeviceSetForConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                Intent intent = new Intent(activity.activity, DeviceSetForGuideActivity.class);
                intent.putExtra("localUrl", "file:///android_asset/connect_centrol_help.html");
                intent.putExtra("title", "连接帮助");
                activity.startActivity(intent);
                break;
            case R.id.tv_change_network:
                activity.updateStatusView(false);
                break;
        }
    }
}
