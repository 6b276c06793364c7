/*
 * Receives Bluetooth discovery broadcasts for BluetoothAddActivity. For each newly found device
 * that has a name, it starts a BluetoothClientThread and passes it the activity's wifiPassword,
 * wifiKey and wifiSsid. The discovery-finished action is matched but nothing is done with it.
 */
package com.pd.plugin.pd.led.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pd.plugin.pd.led.protocol.net.BluetoothClientThread;
import com.pd.plugin.pd.led.util.LogUtil;

class BluetoothDiscoveryReceiver extends BroadcastReceiver {
    final BluetoothAddActivity activity;

    BluetoothDiscoveryReceiver(BluetoothAddActivity bluetoothAddActivity) {
        this.activity = bluetoothAddActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice devicesFound = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (devicesFound != null) {
                String str = devicesFound.getName();
                // Devices with no name are skipped, and pendingPermissions holds the addresses
                // already handled, so a device reported twice gets only one thread.
                if (!TextUtils.isEmpty(str) && !activity.pendingPermissions.contains(devicesFound.getAddress())) {
                    activity.pendingPermissions.add(devicesFound.getAddress());
                    LogUtil.logDebug(activity.activity, "Bluetooth Find Device Name :" + str + " Address :" + devicesFound.getAddress());
                    // The thread gets the remote device looked up by its address, plus the found
                    // name and the address.
                    new BluetoothClientThread(activity.bluetoothAdapter.getRemoteDevice(devicesFound.getAddress()), activity.wifiPassword, activity.wifiKey, activity.wifiSsid, "000000000000", str, devicesFound.getAddress()).start();
                }
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
        }
    }
}
