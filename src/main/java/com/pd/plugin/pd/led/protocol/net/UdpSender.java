/*
 * Sends one datagram to an IP on the static port from a new thread for each call, so the caller
 * never blocks. The socket is closed afterwards, and any failure is only printed.
 */
package com.pd.plugin.pd.led.protocol.net;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 向局域网设备发送一个 UDP 包（设备的 UDP 端口 9004），在后台线程中发送
 */
public class UdpSender {
    /**
     * Public and mutable, so changing it affects every later send.
     */
    public static int port = 9004;

    public static void send(final byte[] data, final String ip) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DatagramSocket socket = null;
                try {
                    socket = new DatagramSocket();
                    socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), port));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                }
            }
        }).start();
    }
}
