/*
 * Stand-in for the box's music commands: its song list (3/1), play a song with an effect (3/3), play/pause/previous/
 * next/stop (3/5), volume and play mode (3/6), download songs from the catalogue (4/1) and delete songs (4/2). The
 * songs live in BoxState.songs as MusicEffects objects {music:{id,serverId,name,singerName,albumName,albumImgUrl,
 * duration,currentPos,playStatus}, effectsList:[{type,id,serverId,name,author,playStatus}]}; the song now playing is
 * BoxState.music / BoxState.effects. Every change of what plays is told to the app by a pushed runtime info frame
 * (1/5), and every change of the song list by a pushed download notice (4/8), as the box does.
 */
package com.pd.standin.box;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class BoxMusicCommands {

    /** state.extra key: the catalogue song ids the app asked the box to download (List<Integer>). */
    public static final String DOWNLOADS = "music.downloads";

    private static final Random RANDOM = new Random();

    private BoxMusicCommands() {
    }

    static void register(final BoxStandIn box) {
        // Song list, one page: MusicListResponse {musicList, pageNum, totalNum (pages), totalSize (songs)}.
        box.register(3, 1, (req, s) -> {
            JsonObject page = BoxStandIn.json(req);
            int pageNum = page.has("pageNum") ? page.get("pageNum").getAsInt() : 0;
            int pageSize = page.has("pageSize") && page.get("pageSize").getAsInt() > 0 ? page.get("pageSize").getAsInt() : 20;
            JsonArray list = new JsonArray();
            synchronized (s.songs) {
                for (int i = pageNum * pageSize; i < Math.min(s.songs.size(), (pageNum + 1) * pageSize); i++) {
                    list.add(s.songs.get(i));
                }
            }
            JsonObject data = new JsonObject();
            data.add("musicList", list);
            data.addProperty("pageNum", pageNum);
            data.addProperty("totalNum", (s.songs.size() + pageSize - 1) / pageSize);
            data.addProperty("totalSize", s.songs.size());
            return BoxStandIn.ok(data);
        });
        // Play a song of the box with one of its effects (MusicEffectRequest {musicId, effectId}).
        box.register(3, 3, (req, s) -> {
            JsonObject body = BoxStandIn.json(req);
            JsonObject song = find(s, body.has("musicId") ? body.get("musicId").getAsInt() : 0);
            if (song == null) {
                return BoxStandIn.answer(-102, "media file not exist", null);
            }
            play(s, song, body.has("effectId") ? body.get("effectId").getAsInt() : 0);
            pushRuntimeInfo(box, s);
            return BoxStandIn.ok(null);
        });
        // Media control (MediaOperateRequest {type: 1 Pre, 2 Next, 3 Play, 4 Pause, 5 Stop}).
        box.register(3, 5, (req, s) -> {
            int type = BoxStandIn.json(req).get("type").getAsInt();
            if (type == 1 || type == 2) {
                JsonObject song = step(s, type == 2 ? 1 : -1);
                if (song == null) {
                    return BoxStandIn.answer(-102, "media file not exist", null);
                }
                play(s, song, 0);
            } else if (type == 3) {
                if (s.music == null) {
                    JsonObject song = step(s, 1);
                    if (song == null) {
                        return BoxStandIn.answer(-102, "media file not exist", null);
                    }
                    play(s, song, 0);
                } else {
                    s.music.addProperty("playStatus", 1);
                }
            } else if (type == 4 || type == 5) {
                if (s.music != null) {
                    s.music.addProperty("playStatus", type == 4 ? 2 : 3);
                }
            } else {
                return BoxStandIn.answer(-1, "unknown media operation", null);
            }
            pushRuntimeInfo(box, s);
            return BoxStandIn.ok(null);
        });
        // Media setting (MediaSettingRequest {type: 1 VOL {volType: 1 Mute, 2 Up, 3 Down, 4 SetValue; volValue},
        // 2 ModeSwitch {playMode: 1 in order, 2 random}}).
        box.register(3, 6, (req, s) -> {
            JsonObject body = BoxStandIn.json(req);
            int type = body.has("type") ? body.get("type").getAsInt() : 0;
            if (type == 1) {
                int volType = body.has("volType") ? body.get("volType").getAsInt() : 0;
                int value = body.has("volValue") ? body.get("volValue").getAsInt() : 0;
                if (volType == 1) {
                    s.volume = 0;
                } else if (volType == 2) {
                    s.volume = Math.min(100, s.volume + Math.max(value, 1));
                } else if (volType == 3) {
                    s.volume = Math.max(0, s.volume - Math.max(value, 1));
                } else if (volType == 4) {
                    s.volume = Math.max(0, Math.min(100, value));
                } else {
                    return BoxStandIn.answer(-1, "unknown volume change", null);
                }
            } else if (type == 2) {
                s.playMode = body.get("playMode").getAsInt();
            } else {
                return BoxStandIn.answer(-1, "unknown media setting", null);
            }
            pushRuntimeInfo(box, s);
            return BoxStandIn.ok(null);
        });
        // Download catalogue songs to the box (MusicListRequest {musicList:[id]}): the ids are kept for the download,
        // and the answer is the address songs can also be uploaded to (ServerAddress).
        box.register(4, 1, (req, s) -> {
            JsonElement ids = BoxStandIn.json(req).get("musicList");
            List<Integer> downloads = downloads(s);
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    downloads.add(id.getAsInt());
                }
            }
            return BoxStandIn.ok(BoxUploadCommands.open(box, s));
        });
        // Delete songs (MusicDeleteRequest {type: 1 Del_All, 2 Del_Custom; delIds}).
        box.register(4, 2, (req, s) -> {
            JsonObject body = BoxStandIn.json(req);
            int type = body.has("type") ? body.get("type").getAsInt() : 0;
            List<Integer> ids = new ArrayList<>();
            if (body.has("delIds") && body.get("delIds").isJsonArray()) {
                for (JsonElement id : body.getAsJsonArray("delIds")) {
                    ids.add(id.getAsInt());
                }
            }
            synchronized (s.songs) {
                if (type == 1) {
                    s.songs.clear();
                } else if (type == 2) {
                    s.songs.removeIf(song -> ids.contains(id(song)));
                } else {
                    return BoxStandIn.answer(-1, "unknown delete type", null);
                }
            }
            if (s.music != null && find(s, s.music.get("id").getAsInt()) == null) {
                s.music = null;
                s.effects = null;
                pushRuntimeInfo(box, s);
            }
            pushSongsChanged(box);
            return BoxStandIn.ok(null);
        });
    }

    /**
     * A song of the box as the box lists it (MusicEffects), with the next free id and the given effects; the caller
     * adds it to state.songs.
     */
    public static JsonObject song(BoxState s, int serverId, String name, String singer, String album, int durationMillis,
                                  JsonObject... effects) {
        int id = 1;
        synchronized (s.songs) {
            for (JsonObject song : s.songs) {
                id = Math.max(id, id(song) + 1);
            }
        }
        JsonObject music = new JsonObject();
        music.addProperty("id", id);
        music.addProperty("serverId", serverId);
        music.addProperty("name", name);
        music.addProperty("singerName", singer);
        music.addProperty("albumName", album);
        music.addProperty("albumImgUrl", "");
        music.addProperty("duration", durationMillis);
        music.addProperty("currentPos", 0);
        music.addProperty("playStatus", 3);
        JsonArray list = new JsonArray();
        for (JsonObject effect : effects) {
            list.add(effect);
        }
        JsonObject song = new JsonObject();
        song.add("music", music);
        song.add("effectsList", list);
        return song;
    }

    /** An effect of a song (Effect {type: 1 short, 2 common, 3 self-made; id, serverId, name, author, playStatus}). */
    public static JsonObject effect(int type, int id, String name, String author) {
        JsonObject effect = new JsonObject();
        effect.addProperty("type", type);
        effect.addProperty("id", id);
        effect.addProperty("serverId", id);
        effect.addProperty("name", name);
        effect.addProperty("author", author);
        effect.addProperty("playStatus", 3);
        return effect;
    }

    @SuppressWarnings("unchecked")
    static List<Integer> downloads(BoxState s) {
        return (List<Integer>) s.extra.computeIfAbsent(DOWNLOADS, k -> new java.util.concurrent.CopyOnWriteArrayList<Integer>());
    }

    /** Tells the app what plays now (runtime info 1/5, unasked). */
    static void pushRuntimeInfo(BoxStandIn box, BoxState s) {
        JsonObject holder = new JsonObject();
        holder.add("runtimeInfo", s.runtimeInfo());
        box.push(1, 5, BoxStandIn.ok(holder));
    }

    /** Tells the app its song list changed (download notice 4/8: music, done). */
    static void pushSongsChanged(BoxStandIn box) {
        JsonObject status = new JsonObject();
        status.addProperty("status", 4);
        status.addProperty("type", 2);
        status.addProperty("progress", 100);
        box.push(4, 8, BoxStandIn.ok(status));
    }

    private static int id(JsonObject song) {
        return song.getAsJsonObject("music").get("id").getAsInt();
    }

    private static JsonObject find(BoxState s, int musicId) {
        synchronized (s.songs) {
            for (JsonObject song : s.songs) {
                if (id(song) == musicId) {
                    return song;
                }
            }
        }
        return null;
    }

    /** The song delta places from the one playing, in list order (random in random mode); null when there are none. */
    private static JsonObject step(BoxState s, int delta) {
        synchronized (s.songs) {
            if (s.songs.isEmpty()) {
                return null;
            }
            int at = -1;
            for (int i = 0; s.music != null && i < s.songs.size(); i++) {
                if (id(s.songs.get(i)) == s.music.get("id").getAsInt()) {
                    at = i;
                }
            }
            int n = s.songs.size();
            int next = s.playMode == 2 && n > 1 ? (at + 1 + RANDOM.nextInt(n - 1)) % n
                    : at < 0 ? (delta > 0 ? 0 : n - 1) : ((at + delta) % n + n) % n;
            return s.songs.get(next);
        }
    }

    /** The box plays this song of its list from the start, with its effect effectId (0: its first effect, if any). */
    public static void play(BoxState s, JsonObject song, int effectId) {
        JsonObject music = song.getAsJsonObject("music").deepCopy();
        music.addProperty("currentPos", 0);
        music.addProperty("playStatus", 1);
        s.music = music;
        s.effects = null;
        for (JsonElement e : song.getAsJsonArray("effectsList")) {
            JsonObject effect = e.getAsJsonObject();
            if (effect.get("id").getAsInt() == effectId || (effectId == 0 && s.effects == null)) {
                s.effects = effect.deepCopy();
                s.effects.addProperty("playStatus", 1);
            }
        }
    }
}
