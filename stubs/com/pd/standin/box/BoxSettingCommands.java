/*
 * Stand-in for the box's settings commands: its own firmware update (1/6 iUpdateType 1, with the download progress
 * pushed as 4/8; the lamps' Bluetooth update, types 2 and 3, goes on to BoxLampCommands), the timers set (1/7) and
 * read (1/8), the network mode switched (1/9) and the box renamed (1/10).
 *
 * Timers are BoxState.timers, one TimerTask object each ({id, action, loopType, week, execTime, operate}); the
 * action the box keeps is 5 (Task_Open, on) or 10 (Task_Close, off), as the app's timer list reads it. A 1/7 task
 * with action 1 creates (next free id, on), 5 / 10 switches, 15 updates time, week, loop and operation, 20 deletes;
 * a task whose id the box doesn't know is refused with Fail (-1) and nothing of that request is kept.
 * Network: 1/9 {netConnectType 2} turns the box to wired; {netConnectType 1, wifiName, wifiPwd} to Wi-Fi, refused
 * (Fail) when the password differs from the one a test put in state.extra under WIFI_PASSWORD; other types Fail.
 * Rename: 1/10 {type 1, name} sets BoxState.name; an empty name or another type is refused (Fail).
 * Firmware: 1/6 {iUpdateType 1, url}: no url → 4/8 {type 1, status 2 (download failed)} and Fail; else 4/8
 * {type 1, status 1, progress 50}, then {type 1, status 4, progress 100}, and the box takes the version a test put
 * in state.extra under FIRMWARE_VERSION (an Integer; versionText becomes "v" + it), if any; the url is kept under
 * FIRMWARE_URL.
 */
package com.pd.standin.box;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class BoxSettingCommands {

    public static final String WIFI_PASSWORD = "settings.wifiPassword", WIFI_NAME = "settings.wifiName",
            FIRMWARE_VERSION = "settings.firmwareVersion", FIRMWARE_URL = "settings.firmwareUrl";
    public static final int CREATE = 1, OPEN = 5, CLOSE = 10, UPDATE = 15, DELETE = 20;
    private static final int FAIL = -1;

    private BoxSettingCommands() {
    }

    /** Adds a timer to the box: id, seconds after midnight, week bits, operate (1 on, 2 off), on = action 5 else 10. */
    public static JsonObject timer(BoxState s, long id, int execTime, int week, int operate, boolean on) {
        JsonObject o = new JsonObject();
        o.addProperty("action", on ? OPEN : CLOSE);
        o.addProperty("id", id);
        o.addProperty("loopType", 1);
        o.addProperty("week", week);
        o.addProperty("execTime", execTime);
        o.addProperty("operate", operate);
        synchronized (s.timers) {
            s.timers.add(o);
        }
        return o;
    }

    static void register(final BoxStandIn box) {
        box.register(1, 6, (req, s) -> {
            JsonObject r = BoxStandIn.json(req);
            int type = r.has("iUpdateType") ? r.get("iUpdateType").getAsInt() : 0;
            if (type == 2 || type == 3) {
                return BoxLampCommands.bluetoothUpdate(box, s, r);
            }
            if (type != 1) {
                return BoxStandIn.answer(FAIL, "unknown update type", null);
            }
            String url = r.has("url") && !r.get("url").isJsonNull() ? r.get("url").getAsString() : "";
            if (url.isEmpty()) {
                box.push(4, 8, BoxStandIn.ok(task(2, 0)));
                return BoxStandIn.answer(FAIL, "no firmware url", null);
            }
            s.extra.put(FIRMWARE_URL, url);
            box.push(4, 8, BoxStandIn.ok(task(1, 50)));
            box.push(4, 8, BoxStandIn.ok(task(4, 100)));
            Object version = s.extra.get(FIRMWARE_VERSION);
            if (version instanceof Integer) {
                s.versionCode = (Integer) version;
                s.versionText = "v" + version;
            }
            return BoxStandIn.ok(null);
        });
        box.register(1, 7, (req, s) -> {
            JsonObject r = BoxStandIn.json(req);
            synchronized (s.timers) {
                List<JsonObject> timers = new ArrayList<>();
                for (JsonObject t : s.timers) {
                    timers.add(t.deepCopy());
                }
                if (r.has("task")) {
                    for (JsonElement e : r.getAsJsonArray("task")) {
                        if (!apply(timers, e.getAsJsonObject())) {
                            return BoxStandIn.answer(FAIL, "no such timer", null);
                        }
                    }
                }
                s.timers.clear();
                s.timers.addAll(timers);
            }
            return BoxStandIn.ok(null);
        });
        box.register(1, 8, (req, s) -> {
            JsonObject list = new JsonObject();
            list.add("task", BoxState.array(s.timers));
            return BoxStandIn.ok(list);
        });
        box.register(1, 9, (req, s) -> {
            JsonObject r = BoxStandIn.json(req);
            int type = r.has("netConnectType") ? r.get("netConnectType").getAsInt() : 0;
            if (type == 1) {
                Object wanted = s.extra.get(WIFI_PASSWORD);
                String pwd = string(r, "wifiPwd");
                if (string(r, "wifiName").isEmpty() || pwd.isEmpty() || (wanted != null && !wanted.equals(pwd))) {
                    return BoxStandIn.answer(FAIL, "wifi not joined", null);
                }
                s.extra.put(WIFI_NAME, string(r, "wifiName"));
            } else if (type != 2) {
                return BoxStandIn.answer(FAIL, "no network type", null);
            }
            s.netConnectType = type;
            return BoxStandIn.ok(null);
        });
        box.register(1, 10, (req, s) -> {
            JsonObject r = BoxStandIn.json(req);
            String name = string(r, "name");
            if (!r.has("type") || r.get("type").getAsInt() != 1 || name.isEmpty()) {
                return BoxStandIn.answer(FAIL, "name not set", null);
            }
            s.name = name;
            return BoxStandIn.ok(null);
        });
    }

    private static boolean apply(List<JsonObject> timers, JsonObject task) {
        int action = task.has("action") ? task.get("action").getAsInt() : 0;
        if (action == CREATE) {
            long id = 0;
            for (JsonObject t : timers) {
                id = Math.max(id, t.get("id").getAsLong());
            }
            JsonObject created = new JsonObject();
            created.addProperty("action", OPEN);
            created.addProperty("id", id + 1);
            copy(task, created);
            timers.add(created);
            return true;
        }
        JsonObject known = null;
        for (JsonObject t : timers) {
            if (task.has("id") && !task.get("id").isJsonNull() && t.get("id").getAsLong() == task.get("id").getAsLong()) {
                known = t;
            }
        }
        if (known == null) {
            return false;
        }
        if (action == OPEN || action == CLOSE) {
            known.addProperty("action", action);
        } else if (action == UPDATE) {
            copy(task, known);
        } else if (action == DELETE) {
            timers.remove(known);
        } else {
            return false;
        }
        return true;
    }

    private static void copy(JsonObject from, JsonObject to) {
        for (String field : new String[]{"loopType", "week", "execTime", "operate"}) {
            to.addProperty(field, from.has(field) ? from.get(field).getAsInt() : 0);
        }
    }

    private static JsonObject task(int status, int progress) {
        JsonObject task = new JsonObject();
        task.addProperty("type", 1);
        task.addProperty("status", status);
        task.addProperty("progress", progress);
        return task;
    }

    private static String string(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
