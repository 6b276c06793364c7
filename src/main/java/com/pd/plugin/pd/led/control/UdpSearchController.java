/*
 * Broadcasts a wired add-type request through the shared UdpBroadcastSender, and can interrupt a
 * receive thread and close that sender.
 */
package com.pd.plugin.pd.led.control;

import com.pd.led.box.bean.protocol.WifiConfig;
import com.pd.led.box.common.EnumBox;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.protocol.net.UdpReceiveThread;

// udp服务的事件处理类
//搜索设备
public class UdpSearchController {

    UdpReceiveThread thread;

    public void stop() {
        if (thread != null) {
            thread.interrupt();
        }
    }

    public void sendDeviceAddType() {
        WifiConfig config = new WifiConfig();
        config.setAddType(EnumBox.eDeviceAddType.Wired);
        ProtocolEntity cmd = PacketBuilder.createBroadcastMessage("000000000000", config);
        UdpBroadcastSender.getInstance(cmd.getBytes()).send();
    }

    public void reset() {
        stop();

        // When no sender exists, getInstance(null) creates one, so the close() below always runs
        // and leaves the singleton cleared.
        if (UdpBroadcastSender.getInstance(null) != null) {
            UdpBroadcastSender.getInstance(null).close();
        }
    }
}
