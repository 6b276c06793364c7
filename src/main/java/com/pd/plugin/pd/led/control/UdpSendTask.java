/*
 * Performs one complete UDP broadcast for a UdpSender. It opens a socket on local port 9004, sends
 * the sender's data to AppConfig.broadcastAddress on port 9004, then closes the socket and reports
 * completion.
 */
package com.pd.plugin.pd.led.control;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import com.pd.plugin.pd.led.util.AppConfig;

class UdpSendTask implements Runnable {

    final UdpSender owner;
    final UdpSender.CompletionCallback callback;

    UdpSendTask(UdpSender in, UdpSender.CompletionCallback callback) {
        owner = in;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // With null data no socket is opened, but the finally block still closes and calls
            // back.
            if (owner.data != null) {
                // Binds local port 9004, shared (SO_REUSEADDR) with UdpBroadcastSender's socket.
                owner.socket = new DatagramSocket(null);
                owner.socket.setReuseAddress(true);
                owner.socket.bind(new InetSocketAddress(9004));               // 采用9004端口
                owner.packet = new DatagramPacket(owner.buffer, owner.bufferSize);
                owner.address = InetAddress.getByName(AppConfig.broadcastAddress); // 广播地址
                owner.packet.setAddress(owner.address);               // 设置要发送到的地址
                owner.packet.setPort(9004); // 设置要发送的端口
                owner.packet.setData(owner.data);          // 设置要发送的数据
                owner.packet.setLength(owner.data.length); // 数据长度
                owner.socket.send(owner.packet);                 // 发送数据
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs whether the send worked, threw or was skipped, so onSent means the attempt
            // ended, not that data went out.
            owner.close();
            if (callback != null) {
                callback.onSent();
            }

        }
    }
}
