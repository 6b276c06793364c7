/*
 * Handles the two buttons of the Bluetooth upgrade popup. Cancel only closes the popup. OK closes
 * it, hides the Bluetooth red dot, sends an upgrade request to the box and opens the lamp upgrade
 * page with the same version data.
 */
package com.pd.plugin.pd.led.activity;

import android.content.Intent;
import android.view.View;

import com.pd.led.box.bean.protocol.AppUpdateRequest;
import com.pd.led.box.common.EnumBox;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.util.AppConfig;

/**
 * 蓝牙升级对话框点击处理类
 */
class BluetoothUpdateClickListener implements View.OnClickListener {
    final DeviceSetForInfoActivty activity;
    /**
     * Sent as the version code, both in the request and as the btVerCode extra of the upgrade
     * page.
     */
    final int updateType;
    final String version;
    final String url;

    BluetoothUpdateClickListener(DeviceSetForInfoActivty activity, int updateType,
                                 String version, String url) {
        this.activity = activity;
        this.updateType = updateType;
        this.version = version;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                activity.dismissPopup();
                break;
            case R.id.bt_ok:
                activity.dismissPopup();
                activity.bluetoothRedDot.setVisibility(View.INVISIBLE);
                AppUpdateRequest car = new AppUpdateRequest();
                car.setUpdateType(EnumBox.eDeviceUpdateType.BlueTooth);
                car.setVerCode(updateType);
                car.setVerText(version);
                car.setUrl(url);
                // The request is built and handed to sendEntity before the upgrade page is
                // started. The fixed address string and AppConfig.defaultMac are passed through as
                // they are.
                activity.app.sendEntity(PacketBuilder.createBrightnessConfig("000000000000", AppConfig.defaultMac, car), true);
                Intent intent = new Intent(activity.activity, BluetoothLampUpdateActivity.class);
                intent.putExtra("btVerCode", updateType);
                intent.putExtra("btVerText", version);
                intent.putExtra("needUrl", url);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
