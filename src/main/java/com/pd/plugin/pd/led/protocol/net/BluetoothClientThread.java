/*
 * Sends one Wi-Fi configuration packet to a Bluetooth device over an insecure RFCOMM socket on a
 * background thread, then closes the link. run creates the socket from a fixed service UUID,
 * connects, and passes the socket to sendEntity. sendEntity fills a WifiConfig from the
 * constructor arguments, builds a broadcast packet with PacketBuilder under the protocol key, and
 * writes and flushes its bytes once. Failures are logged with the device name and address and are
 * not rethrown. Stream and socket are closed in finally blocks, so each started thread makes
 * exactly one attempt.
 */
package com.pd.plugin.pd.led.protocol.net;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.pd.led.box.bean.protocol.WifiConfig;
import com.pd.led.box.common.EnumBox;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.LogUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothClientThread extends Thread {
    private BluetoothDevice device;
    private BluetoothSocket socket;
    private OutputStream outputStream;
    private String targetId;
    private String sourceId;
    private String sourceMac;
    private String protocolKey;
    private String deviceName;
    private String deviceAddress;

    /**
     * Arguments are only stored here: ssid becomes sourceId, mac becomes sourceMac and apKey
     * becomes targetId, and sendEntity later maps these into the WifiConfig.
     */
    public BluetoothClientThread(BluetoothDevice device, String ssid, String mac, String apKey, String protocolKey, String name, String deviceAddress) {
        this.device = device;
        sourceId = ssid;
        sourceMac = mac;
        targetId = apKey;
        this.protocolKey = protocolKey;
        this.deviceName = name;
        this.deviceAddress = deviceAddress;
    }

    @Override
    public void run() {
        // With a null device the thread ends at once, opening no socket and writing no log.
        if (device == null) {
            return;
        }
        try {
            socket = device.createInsecureRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            // connect blocks this thread until the link is up or it throws; an exception skips the
            // send and goes to the log lines below.
            socket.connect();
            sendEntity(socket);
        } catch (Exception e) {
            LogUtil.logInfo("BluetoothClientThread", "Exception=========" + e.getMessage());
            LogUtil.logDebug("BluetoothClientThread", "Bluetooth Deal Device Name :" + deviceName + " Address :" + deviceAddress + " Catch Error : " + e.getMessage());
        } finally {
            // The socket is closed whether or not the send worked; it is null only when creating
            // it threw.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void sendEntity(BluetoothSocket socket) {
        if (socket == null) return;
        try {
            WifiConfig config = new WifiConfig();
            config.setAddType(EnumBox.eDeviceAddType.Bluetooth);
            config.setBssid(this.sourceMac);
            config.setWifiName(this.targetId);
            config.setWifiPwd(this.sourceId);
            outputStream = socket.getOutputStream();
            // createBroadcastMessage may return null, and that case is logged instead of writing
            // anything.
            ProtocolEntity entity = PacketBuilder.createBroadcastMessage(this.protocolKey, config);
            if (entity != null) {
                outputStream.write(entity.getBytes());
                outputStream.flush();
                LogUtil.logDebug("BluetoothClientThread", "Bluetooth Deal Device Name :" + deviceName + " Address :" + deviceAddress + " Send Content : " + entity.toString());
            } else {
                LogUtil.logDebug("BluetoothClientThread", "Bluetooth Deal Device Name :" + deviceName + " Address :" + deviceAddress + " Catch Error ProtocolEntity null");
            }
        } catch (Exception e) {
            LogUtil.logDebug("BluetoothClientThread", "Bluetooth Deal Device Name :" + deviceName + " Address :" + deviceAddress + " Catch Error :" + e.getMessage());
            e.printStackTrace();
        } finally {
            // Closing the stream right after the single flush ends the exchange; no reply is read
            // before run closes the socket.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
