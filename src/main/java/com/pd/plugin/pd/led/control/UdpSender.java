/*
 * Holds the data and the socket fields that UdpSendTask fills in for a single broadcast. sendAsync
 * starts a thread for that task, and close() releases the socket.
 */
package com.pd.plugin.pd.led.control;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

// 发送一次udp广播，发送后关闭socket
public class UdpSender {

    DatagramSocket socket;
    DatagramPacket packet;
    InetAddress address;
    int bufferSize = 1024;
    byte[] buffer = new byte[bufferSize];
    byte[] data;

    public UdpSender(byte[] data) {
        this.data = data;
    }

    public interface CompletionCallback {
        void onSent();
    }

    public void sendAsync(CompletionCallback callback) {
        new Thread(new UdpSendTask(this, callback)).start();// 异步发送
    }



    /**
     * Calling it again after the socket is gone does nothing.
     */
    public void close() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
