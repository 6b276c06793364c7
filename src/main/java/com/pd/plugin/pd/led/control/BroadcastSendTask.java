/*
 * Sends the owning sender's data array once through its shared, already bound socket. It runs on
 * the thread that send() starts, sends nothing when the socket is null, and prints any exception
 * instead of passing it on.
 */
package com.pd.plugin.pd.led.control;

class BroadcastSendTask implements Runnable {

    final UdpBroadcastSender owner;

    BroadcastSendTask(UdpBroadcastSender in) {
        owner = in;
    }

    @Override
    public void run() {
        try {
            if (owner.socket != null) {
                owner.packet.setData(owner.data);          // 设置要发送的数据
                owner.packet.setLength(owner.data.length); // 数据长度
                owner.socket.send(owner.packet);                 // 发送数据
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
