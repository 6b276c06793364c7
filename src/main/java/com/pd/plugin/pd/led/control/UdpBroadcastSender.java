/*
 * Keeps one shared UDP socket bound to local port 9004 with address reuse and aimed at
 * AppConfig.broadcastAddress on port 9004. Each send() broadcasts the stored data on a new thread.
 * close() releases the socket and clears the singleton, so the next getInstance builds a fresh
 * sender.
 */
package com.pd.plugin.pd.led.control;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import com.pd.plugin.pd.led.protocol.ByteUtils;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.LogUtil;

public class UdpBroadcastSender {


    private static final String TAG = UdpBroadcastSender.class.getSimpleName();
    private static UdpBroadcastSender instance;
    private int bufferSize = 1024;
    private byte[] buffer = new byte[bufferSize];
    /**
     * Set only when the instance is created; later getInstance calls return the existing sender
     * with the data it was first given.
     */
    byte[] data;
    DatagramSocket socket;
    DatagramPacket packet;
    InetAddress address;

    private UdpBroadcastSender(byte[] in) {
        try {
            data = in;
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(9004));
            packet = new DatagramPacket(buffer, bufferSize);
            address = InetAddress.getByName(AppConfig.broadcastAddress);
            packet.setAddress(address);
            packet.setPort(9004);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static UdpBroadcastSender getInstance(byte[] data) {
        if (instance == null) {
            instance = new UdpBroadcastSender(data);

            if (data != null) {
                LogUtil.logError("SendGetCmdStatusController", ByteUtils.bytesToHex(data));
            }
        }


        return instance;
    }

    public void send() {
        new Thread(new BroadcastSendTask(this)).start();// 异步发送
    }

    public void close() {
        if (socket != null) {
            socket.close();
            socket = null;
        }

        instance = null;
    }
}
