/*
 * Stand-in for the box's answers to the add-a-box screens and for its follow group: the wired/Bluetooth search (UDP
 * 1/2, answered {"DeviceName","DeviceType","DeviceIdentify"} while the box is on the LAN), the Wi-Fi settings a phone
 * writes to the box's Bluetooth serial port (serial(...): a 1/1 WifiConfig frame; the box joins that network), and the
 * follow group (5/1 list, 5/2 remove followers, 5/3 add the boxes at the given ip:port as followers).
 *
 * State used (BoxState.extra): "lan" Boolean (absent = on the LAN), "wifiName" / "wifiPwd" / "bssid" (what the serial
 * port received); state.neighbours (other boxes on the LAN, {name,id,type,tcpPort,mac}: they answer the 1/1 search,
 * and 5/3 can add them); the group itself is state.followGroup (DeviceGroup: primary and subordinate {id,IMEI,mac,name,onoffStatus}).
 */
package com.pd.standin.box;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;

import java.util.Iterator;

public final class BoxAddCommands {

    private BoxAddCommands() {
    }

    static void register(final BoxStandIn box) {
        // Search from the Ethernet and Bluetooth add screens: a plain body, no ApiResponse envelope.
        box.registerUdp(1, 2, (req, s) -> {
            if (!onLan(s)) {
                return null;
            }
            JsonObject o = new JsonObject();
            o.addProperty("DeviceName", s.name);
            o.addProperty("DeviceType", s.type);
            o.addProperty("DeviceIdentify", s.identify);
            return o.toString();
        });
        box.register(5, 1, (req, s) -> BoxStandIn.ok(s.followGroup == null ? new JsonObject() : s.followGroup));
        // GroupBinding {priId, subIds}: the listed followers leave; the group ends with its last follower.
        box.register(5, 2, (req, s) -> {
            JsonObject body = BoxStandIn.json(req);
            JsonObject group = s.followGroup;
            if (group == null || !body.has("priId")
                    || body.get("priId").getAsLong() != group.getAsJsonObject("primary").get("id").getAsLong()) {
                return BoxStandIn.answer(-1, "no such group", null);
            }
            JsonArray subIds = body.has("subIds") ? body.getAsJsonArray("subIds") : new JsonArray();
            Iterator<JsonElement> it = group.getAsJsonArray("subordinate").iterator();
            while (it.hasNext()) {
                if (subIds.contains(it.next().getAsJsonObject().get("id"))) {
                    it.remove();
                }
            }
            if (group.getAsJsonArray("subordinate").size() == 0) {
                s.followGroup = null;
            }
            return BoxStandIn.ok(null);
        });
        // DeviceInfoList {deviceInfos:[{ipStr,port}]}: each neighbour box listening on that port becomes a follower.
        box.register(5, 3, (req, s) -> {
            JsonArray wanted = BoxStandIn.json(req).getAsJsonArray("deviceInfos");
            int added = 0;
            for (JsonElement e : wanted == null ? new JsonArray() : wanted) {
                JsonObject n = neighbour(s, e.getAsJsonObject().get("port").getAsInt());
                if (n == null) {
                    continue;
                }
                if (s.followGroup == null) {
                    s.followGroup = new JsonObject();
                    s.followGroup.add("primary", summary(1, s.identify, s.mac, s.name));
                    s.followGroup.add("subordinate", new JsonArray());
                }
                JsonArray subs = s.followGroup.getAsJsonArray("subordinate");
                long id = s.followGroup.getAsJsonObject("primary").get("id").getAsLong();
                for (JsonElement sub : subs) {
                    id = Math.max(id, sub.getAsJsonObject().get("id").getAsLong());
                }
                subs.add(summary(id + 1, n.get("id").getAsString(), n.get("mac").getAsString(),
                        n.get("name").getAsString()));
                added++;
            }
            return added > 0 ? BoxStandIn.ok(null) : BoxStandIn.answer(-1, "no box at that address", null);
        });
    }

    /**
     * The box's Bluetooth serial port: the frame a phone writes (1/1, WifiConfig {addType,bssid,wifiName,wifiPwd}).
     * The box keeps the network's name and password and joins it (answers the LAN search from then on).
     */
    public static void serial(BoxStandIn box, byte[] frame) {
        ProtocolEntity req = new ProtocolEntity();
        req.setBytes(frame, 0);
        if (req.getCmd() != 1 || req.getSubCmd() != 1) {
            return;
        }
        JsonObject config = BoxStandIn.json(req);
        synchronized (box.state) {
            for (String key : new String[]{"wifiName", "wifiPwd", "bssid"}) {
                if (config.has(key)) {
                    box.state.extra.put(key, config.get(key).getAsString());
                }
            }
            box.state.extra.put("lan", config.has("wifiName") && config.has("wifiPwd"));
        }
    }

    private static boolean onLan(BoxState s) {
        return !Boolean.FALSE.equals(s.extra.get("lan"));
    }

    private static JsonObject neighbour(BoxState s, int port) {
        for (JsonObject n : s.neighbours) {
            if (n.get("tcpPort").getAsInt() == port) {
                return n;
            }
        }
        return null;
    }

    private static JsonObject summary(long id, String imei, String mac, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("IMEI", imei);
        o.addProperty("mac", mac);
        o.addProperty("name", name);
        o.addProperty("onoffStatus", 1);
        return o;
    }
}
