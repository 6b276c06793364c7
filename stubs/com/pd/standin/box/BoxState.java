/*
 * Stand-in for the box's own memory (the center control that drives the lamps and plays music): its name, identify,
 * MAC, device info, runtime info, lamps, music, timers, follow group and network mode, plus the switches a test turns
 * (refuse the login, go silent). The box stand-in's command files read and change it; all fields are public.
 */
package com.pd.standin.box;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BoxState {

    // What the UDP search answers (ServerInfo) and the frames' source MAC (12 hex digits, no colons).
    public volatile String name = "Box";
    public volatile String identify = "BOX0001";
    public volatile String mac = "a4c1380b2d5e";
    public volatile int type = 1;

    // deviceInfo (DeviceInfo): sent in the login answer (1/2) and the base info answer (1/4).
    public volatile int appId = 20;
    public volatile String modelName = "PD-BOX";
    public volatile int versionCode = 1;
    public volatile String versionText = "1.0.0";
    public volatile int netConnectType = 1;      // network mode (EnumBox.eNetConnectType)
    public volatile int btVerCode = 1;
    public volatile String btVerText = "1.0.0";

    // runtimeInfo (RuntimeInfo): sent in the login answer (1/2) and the runtime info answer (1/5).
    public volatile long deviceStatus = 0;
    public volatile int lampStatus = 1;
    public volatile int brightness = 100;
    public volatile int playMode = 1;
    public volatile int volume = 50;
    public volatile int colorMode = 1;
    public volatile int sceneType = 1;
    public volatile int deviceType = 1;
    // The music now playing (Music) and the effect now running (Effect); null when none.
    public volatile JsonObject music = null;
    public volatile JsonObject effects = null;

    // Lamps (MeshNode objects), the box's songs, timer tasks (TimerTask objects) and the follow group
    // (DeviceGroup); JSON objects under the wire beans' field names, filled and read by the command files.
    public final List<JsonObject> lamps = new ArrayList<>();
    public final List<JsonObject> songs = new ArrayList<>();
    public final List<JsonObject> timers = new ArrayList<>();
    public volatile JsonObject followGroup = null;
    // Other boxes on the LAN: each {name,id,type,tcpPort,mac} also answers the UDP search (from its own MAC).
    public final List<JsonObject> neighbours = new ArrayList<>();

    // Anything else a command file needs to keep, under a name of its own.
    public final Map<String, Object> extra = new ConcurrentHashMap<>();

    // Switches for tests: answer the login with Fail; read frames but answer nothing; ask for the login on connect.
    public volatile boolean refuseLogin = false;
    public volatile boolean silent = false;
    public volatile boolean askLoginOnConnect = true;
    // The status answer (cmd 0x02) carries flag bit 5 (bound), which the app's DeviceStatusService reads as online.
    public volatile boolean bound = true;

    public JsonObject deviceInfo() {
        JsonObject o = new JsonObject();
        o.addProperty("id", identify);
        o.addProperty("appId", appId);
        o.addProperty("name", name);
        o.addProperty("modelName", modelName);
        o.addProperty("versionCode", versionCode);
        o.addProperty("versionText", versionText);
        o.addProperty("netConnectType", netConnectType);
        o.addProperty("btVerCode", btVerCode);
        o.addProperty("btVerText", btVerText);
        return o;
    }

    public JsonObject runtimeInfo() {
        JsonObject o = new JsonObject();
        o.addProperty("deviceStatus", deviceStatus);
        o.addProperty("lampStatus", lampStatus);
        o.addProperty("brightness", brightness);
        o.addProperty("playMode", playMode);
        o.addProperty("volume", volume);
        o.addProperty("colorMode", colorMode);
        if (music != null) {
            o.add("music", music);
        }
        o.addProperty("sceneType", sceneType);
        if (effects != null) {
            o.add("effects", effects);
        }
        o.addProperty("deviceType", deviceType);
        return o;
    }

    public static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        synchronized (list) {
            for (JsonObject o : list) {
                a.add(o);
            }
        }
        return a;
    }
}
