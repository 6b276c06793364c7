package com.pd.plugin.pd.led.protocol.net;

import com.pd.plugin.pd.led.callback.ControlCallback;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;

/**
 * A lazily created singleton that routes packets either to a box over TCP or to a LAN device over
 * UDP.
 */
public class ConnectionManager {
    private static ConnectionManager instance;

    /**
     * 发送到局域网
     * @param p 包体
     * @param kb 设备地址
     */
    public void sendUdp(ProtocolEntity p, UdpKeyObject kb){
        UdpSender.send(p.getBytes(), kb.deviceIp);
    }

    /**
     * 发送给上中控
     * @param p 包体
     * @param kb 设备地址
     */
    public void sendToBox(ProtocolEntity p, KeyObject kb, ControlCallback callback, Object ...args){
        byte[] bytes = p.getBytes();
        BoxConnection.send(bytes, kb, callback, args);
    }

    /**
     * 确保已建立连接
     */
    public void ensureConnection(KeyObject kb, ControlCallback callback){
        BoxConnection.ensureConnection(kb, callback);
    }

    /**
     * In local mode the target comes from the packet's device IP, and a blank or null IP silently
     * sends nothing. Each local send uses its own target, so concurrent local sends keep their
     * own address.
     */
    public void send(ProtocolEntity p, KeyObject kb, boolean local, ControlCallback callback, Object ...args){
        if (!local){
            sendToBox(p, kb, callback, args);
        } else {
            UdpKeyObject target = new UdpKeyObject();
            target.deviceIp = p.getDeviceIp();
            target.port = kb.port;
            if (target.deviceIp != null && !target.deviceIp.trim().equals("")){
                sendUdp(p, target);
            }
        }
    }

    /**
     * 重新连接
     */
    public void reconnect(KeyObject kb){
        // Reconnects only an already registered connection; an unknown key does nothing.
        final BoxConnection connection = BoxConnection.getConnection(kb);
        if (connection != null){
            connection.connect(2);
        }
    }

    public static synchronized ConnectionManager getInstance(){
        if (instance == null){
            instance = new ConnectionManager();
        }
        return instance;
    }
}
