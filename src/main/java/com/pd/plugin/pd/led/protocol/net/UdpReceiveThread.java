/*
 * Listens for datagrams on one port in its own thread. Each datagram becomes a ProtocolEntity
 * tagged with the sender's IP, which is then posted to the default EventBus. interrupt() sets the
 * flag and also closes the socket, which makes a blocked receive throw and ends the loop.
 */
package com.pd.plugin.pd.led.protocol.net;

import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

/**
 * 监听局域网设备的 UDP 回复：每个数据包解析成 ProtocolEntity，记下发送方 IP 后发到 EventBus。
 * interrupt() 关闭 socket 并结束线程
 */
public class UdpReceiveThread extends Thread {
    private final int port;
    private volatile DatagramSocket socket;

    public UdpReceiveThread(int port, String threadName) {
        super(threadName);
        this.port = port;
    }

    @Override
    public void run() {
        try {
            // The socket starts unbound so that address reuse can be set before bind, which lets
            // the port be rebound soon after a previous socket used it.
            DatagramSocket s = new DatagramSocket(null);
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(port));
            socket = s;
            // interrupt() may have run before socket was set and found nothing to close, so the
            // flag is checked again here.
            if (isInterrupted()) {
                s.close();
                return;
            }
            // One 65535-byte buffer is reused for every receive, and each datagram is copied out
            // by its offset and length so that posted entities never share it.
            byte[] buffer = new byte[65535];
            while (!isInterrupted()) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                s.receive(packet);
                byte[] data = new byte[packet.getLength()];
                System.arraycopy(packet.getData(), packet.getOffset(), data, 0, data.length);
                try {
                    ProtocolEntity entity = new ProtocolEntity();
                    entity.setBytes(data, 0);
                    entity.setDeviceIp(packet.getAddress().getHostAddress());
                    EventBus.getDefault().post(entity);
                } catch (RuntimeException e) {
                    LogUtil.logError("UdpReceiveThread", "bad packet: " + e);
                }
            }
        } catch (Exception e) {
            // Closing the socket from interrupt() also lands here; that expected exit is not
            // logged.
            if (!isInterrupted()) {
                LogUtil.logError("UdpReceiveThread", "receive stopped: " + e);
            }
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    @Override
    public void interrupt() {
        super.interrupt();
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
    }
}
