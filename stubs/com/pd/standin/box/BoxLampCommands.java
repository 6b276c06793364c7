/*
 * Stand-in for the box's lamp commands: the lamp list (2/1), the lamp search (2/2), a lamp's number and on/off (2/3),
 * the group saved (2/4), all lamps and single lamps controlled (2/5, 2/6), the scene (2/7), manual mode (3/7), the
 * lamps' Bluetooth firmware update with its pushed progress (4/8, 4/9; BoxSettingCommands' 1/6 hands types 2 and 3
 * to bluetoothUpdate), and the raw frames of the plug-in's older
 * screens (manual mode 3/9, lamp query 2/16, lamp colour 2/6 and switch 2/4 with binary bodies, effects 3/10 and 3/11
 * with the pushed effect status 3/7, status 1/14 and on/off 1/15 answered on 1/11).
 *
 * The lamps are BoxState.lamps, one MeshNode object each ({id, meshAddr, isMaster, status, macAddr}, status
 * 1 on / 5 off / 10 offline as EnumBox.eLampStatus), with fields of the box's own that never go on the wire:
 * "listType" (1 found but not in the group, 2 in the group, as EnumBox.eLEDListType), "red"/"green"/"blue", and
 * "btFails" (how many more Bluetooth updates of this lamp fail). Add them with lamp(...). The list the app last asked
 * for (2/1) is the box's view; after every change of the lamps, and as the answer to a search, the box reports that
 * list again in a 2/1 frame, and after a change of all lamps (2/5, 2/7) it reports its runtime info (1/5), as the
 * app's screens expect (they only redraw from these frames). Refusals: a lamp the box doesn't know or a number 1..6
 * held by another lamp → -1 (Fail); an offline lamp → -104 (Led_Disconnect); no lamp in the group → -103
 * (Led_Not_Add). The older raw frames answer a little-endian long, 1 done / 0 refused.
 */
package com.pd.standin.box;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;

import java.util.ArrayList;
import java.util.List;

public final class BoxLampCommands {

    public static final int ON = 1, OFF = 5, OFFLINE = 10, NOT_ADDED = 15;
    public static final int NOT_ADD = 1, ADDED = 2;
    private static final int FAIL = -1, LED_NOT_ADD = -103, LED_DISCONNECT = -104;
    private static final long BT_UPDATE_STEP_MILLIS = 500;
    private static final String VIEW = "lamps.view", MANUAL = "lamps.manual", EFFECTS = "lamps.effects";

    private BoxLampCommands() {
    }

    /** Adds a lamp to the box: number (0 = none), MAC, mesh address, status (ON/OFF/OFFLINE), listType (NOT_ADD/ADDED). */
    public static JsonObject lamp(BoxState s, int id, String mac, int meshAddr, int status, int listType) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("meshAddr", meshAddr);
        o.addProperty("isMaster", 0);
        o.addProperty("status", status);
        o.addProperty("macAddr", mac);
        o.addProperty("listType", listType);
        o.addProperty("red", 255);
        o.addProperty("green", 255);
        o.addProperty("blue", 255);
        o.addProperty("btFails", 0);
        synchronized (s.lamps) {
            s.lamps.add(o);
        }
        return o;
    }

    /** The box's effects (ids) that the older effects screen lists (3/10); 1 to 4 unless a test sets others. */
    @SuppressWarnings("unchecked")
    public static List<Integer> effects(BoxState s) {
        Object list = s.extra.get(EFFECTS);
        if (list == null) {
            List<Integer> ids = new ArrayList<>();
            for (int i = 1; i <= 4; i++) {
                ids.add(i);
            }
            s.extra.put(EFFECTS, ids);
            list = ids;
        }
        return (List<Integer>) list;
    }

    static void register(final BoxStandIn box) {
        // 2/1 LedListRequest {type}: the lamps of that list, which becomes the box's view.
        box.register(2, 1, (req, s) -> {
            s.extra.put(VIEW, BoxStandIn.json(req).get("type").getAsInt());
            return BoxStandIn.ok(list(s));
        });
        // 2/2 search: the box answers with the list of its view (the lamps it found).
        box.register(2, 2, (req, s) -> box.frame(2, 1, 0, BoxStandIn.ok(list(s))));
        // 2/3 LampControlRequest {type 1 Set_ID | 2 Turn_ONOFF, macAddr, index, onOff}.
        box.register(2, 3, (req, s) -> {
            JsonObject r = BoxStandIn.json(req);
            JsonObject lamp = find(s, r.get("macAddr").getAsString());
            int code = lamp == null ? FAIL : status(lamp) == OFFLINE ? LED_DISCONNECT : 1;
            if (code == 1 && r.get("type").getAsInt() == 1) {
                code = setNumber(s, lamp, r.get("index").getAsInt());
            } else if (code == 1) {
                lamp.addProperty("status", r.get("onOff").getAsInt());
            }
            return changed(box, s, BoxStandIn.answer(code, code == 1 ? "ok" : "refused", null));
        });
        // 2/4 AddSure (no body): every numbered lamp found joins the group. The older screen's switch (2/4 with a raw
        // body [meshAddr, 3]) toggles that lamp.
        box.register(2, 4, (req, s) -> {
            if (raw(req)) {
                JsonObject lamp = findMesh(s, req.getBody()[0]);
                boolean done = lamp != null && status(lamp) != OFFLINE;
                if (done) {
                    lamp.addProperty("status", status(lamp) == ON ? OFF : ON);
                }
                return rawAnswer(box, req, done);
            }
            int joined = 0;
            for (JsonObject lamp : lamps(s)) {
                if (lamp.get("listType").getAsInt() == NOT_ADD && lamp.get("id").getAsInt() > 0) {
                    lamp.addProperty("listType", ADDED);
                    joined++;
                }
            }
            return changed(box, s, joined > 0 ? BoxStandIn.ok(null) : BoxStandIn.answer(FAIL, "no numbered lamp", null));
        });
        // 2/5 LedControl_All {type 1 on/off | 2 colour | 3 brightness, ...}: every lamp of the group. For on/off the app
        // sends the state the lamps are to take.
        box.register(2, 5, (req, s) -> {
            JsonObject c = BoxStandIn.json(req);
            int type = c.get("type").getAsInt();
            List<JsonObject> group = group(s);
            int code = group.isEmpty() ? LED_NOT_ADD : online(group).isEmpty() ? LED_DISCONNECT : 1;
            if (code == 1) {
                if (type == 1) {
                    for (JsonObject lamp : online(group)) {
                        lamp.addProperty("status", c.get("ledSwitch").getAsInt());
                    }
                } else if (type == 2) {
                    for (JsonObject lamp : online(group)) {
                        colour(lamp, c);
                    }
                } else if (type == 3) {
                    s.brightness = c.get("brightness").getAsInt();
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("type", type);
            String answer = BoxStandIn.answer(code, code == 1 ? "ok" : "refused", data);
            return runtimeChanged(box, s, answer);
        });
        // 2/6 LedControl_Custom {list:[LedControl]}: on/off (1), colour (2), delete from the group (5), number (6) of
        // the lamps named by MAC. The older screen's colour (2/6 with a raw body [meshAddr, r, g, b]) sets that lamp.
        box.register(2, 6, (req, s) -> {
            if (raw(req)) {
                byte[] b = req.getBody();
                JsonObject lamp = findMesh(s, b[0]);
                boolean done = lamp != null && status(lamp) != OFFLINE;
                if (done) {
                    lamp.addProperty("red", b[1] & 0xFF);
                    lamp.addProperty("green", b[2] & 0xFF);
                    lamp.addProperty("blue", b[3] & 0xFF);
                }
                return rawAnswer(box, req, done);
            }
            JsonArray list = BoxStandIn.json(req).getAsJsonArray("list");
            int code = 1;
            int type = 0;
            for (JsonElement e : list) {
                JsonObject c = e.getAsJsonObject();
                type = type == 0 ? c.get("type").getAsInt() : type;
                JsonObject lamp = find(s, c.get("macAddr").getAsString());
                int t = c.get("type").getAsInt();
                if (lamp == null) {
                    code = FAIL;
                } else if (t == 5) {
                    lamp.addProperty("listType", NOT_ADD);
                    lamp.addProperty("id", 0);
                } else if (status(lamp) == OFFLINE) {
                    code = LED_DISCONNECT;
                } else if (t == 1) {
                    lamp.addProperty("status", c.get("ledSwitch").getAsInt());
                } else if (t == 2) {
                    colour(lamp, c);
                } else if (t == 6) {
                    code = setNumber(s, lamp, c.get("ledId").getAsInt());
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("type", type);
            return changed(box, s, BoxStandIn.answer(code, code == 1 ? "ok" : "refused", data));
        });
        // 2/7 SceneRequest {list:[LedControl], type, bSame}: the scene and its colour on every lamp of the group.
        box.register(2, 7, (req, s) -> {
            JsonObject r = BoxStandIn.json(req);
            List<JsonObject> group = group(s);
            int code = group.isEmpty() ? LED_NOT_ADD : online(group).isEmpty() ? LED_DISCONNECT : 1;
            if (code == 1) {
                s.sceneType = r.get("type").getAsInt();
                JsonObject c = r.getAsJsonArray("list").get(0).getAsJsonObject();
                s.colorMode = c.get("mode").getAsInt();
                for (JsonObject lamp : online(group)) {
                    colour(lamp, c);
                }
            }
            return runtimeChanged(box, s, BoxStandIn.answer(code, code == 1 ? "ok" : "refused", null));
        });
        // 3/7 ManualRequest {type 1 open | 2 close}: manual colour mode.
        box.register(3, 7, (req, s) -> {
            s.extra.put(MANUAL, BoxStandIn.json(req).get("type").getAsInt() == 1);
            return BoxStandIn.ok(null);
        });
        // 3/9 raw [1 open | 2 close]: manual mode of the older screen; opening needs a lamp of the group online.
        box.register(3, 9, (req, s) -> {
            boolean open = req.getBody()[0] == 1;
            boolean done = !open || !online(group(s)).isEmpty();
            if (done) {
                s.extra.put(MANUAL, open);
            }
            return rawAnswer(box, req, done);
        });
        // 2/16 raw: the group's lamps as a JSON array of LightInfo (on/off/offline as 1/0/2 in the older screens).
        box.register(2, 16, (req, s) -> {
            JsonArray a = new JsonArray();
            for (JsonObject lamp : group(s)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", lamp.get("id").getAsInt());
                o.addProperty("macAddress", lamp.get("macAddr").getAsString());
                o.addProperty("meshAddress", lamp.get("meshAddr").getAsInt());
                o.addProperty("onoffStatus", status(lamp) == ON ? 1 : status(lamp) == OFF ? 0 : 2);
                a.add(o);
            }
            return a.toString();
        });
        // 3/10 raw [page]: the box's effects, 20 a page, as a JSON array of {id}.
        box.register(3, 10, (req, s) -> {
            int page = req.getBody()[0] & 0xFF;
            List<Integer> ids = effects(s);
            JsonArray a = new JsonArray();
            for (int i = page * 20; i < Math.min(ids.size(), page * 20 + 20); i++) {
                JsonObject o = new JsonObject();
                o.addProperty("id", ids.get(i));
                a.add(o);
            }
            return a.toString();
        });
        // 3/11 raw [1 play | 2 pause | 3 stop, effect id (4 bytes LE)]: the effect runs or stops; the box tells its
        // effect status in a pushed 3/7 {"status":{effectId, playState}}.
        box.register(3, 11, (req, s) -> {
            byte[] b = req.getBody();
            int id = (b[1] & 0xFF) | (b[2] & 0xFF) << 8 | (b[3] & 0xFF) << 16 | (b[4] & 0xFF) << 24;
            boolean done = effects(s).contains(id);
            if (done) {
                JsonObject status = new JsonObject();
                status.addProperty("effectId", id);
                status.addProperty("playState", b[0] == 1 ? 1 : 0);
                JsonObject report = new JsonObject();
                report.add("status", status);
                box.push(3, 7, report.toString());
            }
            return rawAnswer(box, req, done);
        });
        // 1/14 raw status query of the older control screen: the play mode, a little-endian int.
        box.register(1, 14, (req, s) -> rawFrame(box, 1, 14, s.playMode, 4));
        // 1/15 raw on/off of the older control screen: every lamp of the group switches; the result comes on 1/11.
        box.register(1, 15, (req, s) -> {
            List<JsonObject> on = online(group(s));
            int to = on.isEmpty() || status(on.get(0)) == ON ? OFF : ON;
            for (JsonObject lamp : on) {
                lamp.addProperty("status", to);
            }
            return rawFrame(box, 1, 11, on.isEmpty() ? 0 : 1, 8);
        });
    }

    /**
     * The lamps' Bluetooth update (AppUpdateRequest iUpdateType 2, or 3 for a retry of the failed ones), as the box
     * runs it: the firmware downloaded (4/8 ExtTaskStatus {type 4, status 1 then 4}), then every lamp of the group
     * updated with its progress (4/9 ProgressList {data:[{id, status, progress}]}, status 3 updating, then 1 done,
     * 4 failed while the lamp's "btFails" lasts, or 5 for an offline lamp). A lamp done takes the new version.
     * The reports come over time, BT_UPDATE_STEP_MILLIS apart, from a thread of the box's, after the answer.
     */
    static String bluetoothUpdate(BoxStandIn box, BoxState s, JsonObject request) {
        boolean retry = request.get("iUpdateType").getAsInt() == 3;
        List<JsonObject> lamps = new ArrayList<>();
        for (JsonObject lamp : group(s)) {
            if (!retry || lamp.has("btFailed")) {
                lamps.add(lamp);
            }
        }
        if (lamps.isEmpty()) {
            return BoxStandIn.answer(LED_NOT_ADD, "no lamp", null);
        }
        // Reported over time, one report per step, after the answer.
        box.spawn("box-bt-update", () -> {
            try {
                for (int status : new int[]{1, 4}) {
                    Thread.sleep(BT_UPDATE_STEP_MILLIS);
                    JsonObject task = new JsonObject();
                    task.addProperty("type", 4);
                    task.addProperty("status", status);
                    task.addProperty("progress", status == 4 ? 100 : 0);
                    box.push(4, 8, BoxStandIn.ok(task));
                }
                for (boolean finished : new boolean[]{false, true}) {
                    Thread.sleep(BT_UPDATE_STEP_MILLIS);
                    box.push(4, 9, BoxStandIn.ok(progress(lamps, finished)));
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        if (request.has("verCode")) {
            s.btVerCode = request.get("verCode").getAsInt();
        }
        return BoxStandIn.ok(null);
    }

    private static JsonObject progress(List<JsonObject> lamps, boolean finished) {
        JsonArray items = new JsonArray();
        for (JsonObject lamp : lamps) {
            int status = 3;
            if (status(lamp) == OFFLINE) {
                status = 5;
            } else if (finished) {
                int fails = lamp.get("btFails").getAsInt();
                status = fails > 0 ? 4 : 1;
                lamp.addProperty("btFails", Math.max(0, fails - 1));
                if (fails > 0) {
                    lamp.addProperty("btFailed", true);
                } else {
                    lamp.remove("btFailed");
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", lamp.get("id").getAsInt());
            item.addProperty("status", status);
            item.addProperty("progress", finished && status == 1 ? 100 : finished ? 0 : 50);
            items.add(item);
        }
        JsonObject list = new JsonObject();
        list.add("data", items);
        return list;
    }

    // ---- the lamps

    static List<JsonObject> lamps(BoxState s) {
        synchronized (s.lamps) {
            return new ArrayList<>(s.lamps);
        }
    }

    private static List<JsonObject> group(BoxState s) {
        List<JsonObject> group = new ArrayList<>();
        for (JsonObject lamp : lamps(s)) {
            if (lamp.get("listType").getAsInt() == ADDED) {
                group.add(lamp);
            }
        }
        return group;
    }

    private static List<JsonObject> online(List<JsonObject> lamps) {
        List<JsonObject> online = new ArrayList<>();
        for (JsonObject lamp : lamps) {
            if (status(lamp) != OFFLINE) {
                online.add(lamp);
            }
        }
        return online;
    }

    private static int status(JsonObject lamp) {
        return lamp.get("status").getAsInt();
    }

    private static JsonObject find(BoxState s, String mac) {
        for (JsonObject lamp : lamps(s)) {
            if (lamp.get("macAddr").getAsString().equalsIgnoreCase(mac)) {
                return lamp;
            }
        }
        return null;
    }

    private static JsonObject findMesh(BoxState s, byte meshLow) {
        for (JsonObject lamp : lamps(s)) {
            if ((byte) lamp.get("meshAddr").getAsInt() == meshLow) {
                return lamp;
            }
        }
        return null;
    }

    /** Numbers run 1..6 and each is held by one lamp at most. */
    private static int setNumber(BoxState s, JsonObject lamp, int number) {
        if (number < 1 || number > 6) {
            return FAIL;
        }
        for (JsonObject other : lamps(s)) {
            if (other != lamp && other.get("id").getAsInt() == number) {
                return FAIL;
            }
        }
        lamp.addProperty("id", number);
        return 1;
    }

    private static void colour(JsonObject lamp, JsonObject c) {
        lamp.addProperty("red", c.get("red").getAsInt());
        lamp.addProperty("green", c.get("green").getAsInt());
        lamp.addProperty("blue", c.get("blue").getAsInt());
    }

    /** LedListResponse {type, list} of the box's view (the list last asked for; NotAdd before any). */
    private static JsonObject list(BoxState s) {
        Object view = s.extra.get(VIEW);
        int type = view == null ? NOT_ADD : (Integer) view;
        JsonArray list = new JsonArray();
        for (JsonObject lamp : lamps(s)) {
            if (lamp.get("listType").getAsInt() == type) {
                JsonObject node = new JsonObject();
                for (String field : new String[]{"id", "meshAddr", "isMaster", "status", "macAddr"}) {
                    node.add(field, lamp.get(field));
                }
                list.add(node);
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("type", type);
        response.add("list", list);
        return response;
    }

    /** The runtime lamp status follows the group: none → not added, all offline → offline, any on → on, else off. */
    private static void syncLampStatus(BoxState s) {
        List<JsonObject> group = group(s);
        List<JsonObject> online = online(group);
        int status = group.isEmpty() ? NOT_ADDED : online.isEmpty() ? OFFLINE : OFF;
        for (JsonObject lamp : online) {
            if (status(lamp) == ON) {
                status = ON;
            }
        }
        s.lampStatus = status;
    }

    /** After a lamp change: the box's view reported again (2/1), then the answer. */
    private static String changed(BoxStandIn box, BoxState s, String answer) {
        syncLampStatus(s);
        box.push(2, 1, BoxStandIn.ok(list(s)));
        return answer;
    }

    /** After a change of all lamps: the runtime info reported (1/5), then the answer. */
    private static String runtimeChanged(BoxStandIn box, BoxState s, String answer) {
        syncLampStatus(s);
        JsonObject holder = new JsonObject();
        holder.add("runtimeInfo", s.runtimeInfo());
        box.push(1, 5, BoxStandIn.ok(holder));
        return answer;
    }

    private static boolean raw(ProtocolEntity req) {
        byte[] b = req.getBody();
        return b != null && b.length > 0 && b[0] != '{';
    }

    private static ProtocolEntity rawAnswer(BoxStandIn box, ProtocolEntity req, boolean done) {
        return rawFrame(box, req.getCmd(), req.getSubCmd(), done ? 1 : 0, 8);
    }

    /** A frame whose body is the value as a little-endian number of that many bytes. */
    private static ProtocolEntity rawFrame(BoxStandIn box, int cmd, int subCmd, long value, int bytes) {
        byte[] body = new byte[bytes];
        for (int i = 0; i < bytes; i++) {
            body[i] = (byte) (value >> (8 * i));
        }
        ProtocolEntity e = box.frame(cmd, subCmd, 0, null);
        e.setBody(body);
        return e;
    }
}
