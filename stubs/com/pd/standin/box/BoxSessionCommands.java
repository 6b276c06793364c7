/*
 * Stand-in for the box's session commands: the answer to the UDP search (1/1), the login (1/2), the heartbeat (1/3),
 * the base and runtime info (1/4, 1/5), and the status query (cmd 0x02) that the plug-in's DeviceStatusService sends.
 * Answers pass through the app's own wire beans (ServerInfo, DeviceStatus, DeviceInfoHolder, RuntimeInfoHolder).
 */
package com.pd.standin.box;

import com.google.gson.JsonObject;
import com.pd.led.box.bean.protocol.DeviceInfoHolder;
import com.pd.led.box.bean.protocol.DeviceStatus;
import com.pd.led.box.bean.protocol.RuntimeInfoHolder;
import com.pd.led.box.bean.protocol.ServerInfo;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;

import java.util.ArrayList;
import java.util.List;

final class BoxSessionCommands {

    private BoxSessionCommands() {
    }

    static void register(final BoxStandIn box) {
        // UDP search: ServerInfo {type,name,id,tcpPort}, to the sender on the app's receive port; one more answer
        // from each neighbour box in the state.
        box.registerUdp(1, 1, (req, s) -> {
            List<Object> answers = new ArrayList<>();
            answers.add(BoxStandIn.ok(BoxStandIn.bean(ServerInfo.class, serverInfo(s.type, s.name, s.identify, box.getPort()))));
            for (JsonObject n : s.neighbours) {
                ProtocolEntity other = box.frame(1, 1, 0, BoxStandIn.ok(BoxStandIn.bean(ServerInfo.class,
                        serverInfo(n.get("type").getAsInt(), n.get("name").getAsString(), n.get("id").getAsString(),
                                n.get("tcpPort").getAsInt()))));
                other.setSrcMac(n.get("mac").getAsString());
                answers.add(other);
            }
            return answers;
        });
        // Login: DeviceStatus {deviceInfo, runtimeInfo}, or Fail when the box refuses.
        box.registerOpen(1, 2, (req, s) -> {
            if (s.refuseLogin) {
                return BoxStandIn.answer(-1, "login refused", null);
            }
            JsonObject status = new JsonObject();
            status.add("deviceInfo", s.deviceInfo());
            status.add("runtimeInfo", s.runtimeInfo());
            return BoxStandIn.ok(BoxStandIn.bean(DeviceStatus.class, status));
        });
        box.register(1, 3, (req, s) -> BoxStandIn.ok(null));
        box.register(1, 4, (req, s) -> {
            JsonObject holder = new JsonObject();
            holder.add("deviceInfo", s.deviceInfo());
            return BoxStandIn.ok(BoxStandIn.bean(DeviceInfoHolder.class, holder));
        });
        box.register(1, 5, (req, s) -> {
            JsonObject holder = new JsonObject();
            holder.add("runtimeInfo", s.runtimeInfo());
            return BoxStandIn.ok(BoxStandIn.bean(RuntimeInfoHolder.class, holder));
        });
        // Status query (protocol.Cmd.cmd_status, sub 0): flag bit 5 set while the box is bound.
        box.registerOpen(2, 0, (req, s) -> box.frame(2, 0, s.bound ? 0x20 : 0, BoxStandIn.ok(null)));
    }

    private static JsonObject serverInfo(int type, String name, String id, int tcpPort) {
        JsonObject info = new JsonObject();
        info.addProperty("type", type);
        info.addProperty("name", name);
        info.addProperty("id", id);
        info.addProperty("tcpPort", tcpPort);
        return info;
    }
}
