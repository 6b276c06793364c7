/*
 * Stand-in for the box's USB stick / TF card: the files on the card (4/5, paged, with the listing's task uuid), copying
 * chosen files into the box's music (4/6 Copy_Files, Pause, Continue, Cancel) with the copy's progress pushed file by
 * file (4/7: ExtUploadProgress {uuid, completeSize, totalSize, file {progress, name, code}}, and code 2
 * File_Copy_Cut_Complete at the end). The card is mounted with mount(...); with none, 4/5 answers
 * Ext_Devices_Not_Mounted (-101).
 */
package com.pd.standin.box;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class BoxUsbCommands {

    /** state.extra key: milliseconds between two progress pushes of a copy (Long, default 100). */
    public static final String STEP_MILLIS = "usb.stepMillis";
    /** state.extra key: the name (String) of a file on the card that can't be read; its copy fails. */
    public static final String UNREADABLE = "usb.unreadable";

    private static final String FILES = "usb.files";
    private static final String DEVICE = "usb.deviceType";
    private static final String UUID_KEY = "usb.uuid";
    private static final String COPY = "usb.copy";

    private BoxUsbCommands() {
    }

    static void register(final BoxStandIn box) {
        // Files of the card, one page (PageRequest {pageNum, pageSize}): ExtFileListResponse.
        box.register(4, 5, (req, s) -> {
            Integer device = (Integer) s.extra.get(DEVICE);
            if (device == null) {
                return BoxStandIn.answer(-101, "no usb or tf card", null);
            }
            JsonObject page = BoxStandIn.json(req);
            int pageNum = page.has("pageNum") ? page.get("pageNum").getAsInt() : 0;
            int pageSize = page.has("pageSize") && page.get("pageSize").getAsInt() > 0 ? page.get("pageSize").getAsInt() : 20;
            List<JsonObject> files = files(s);
            JsonArray list = new JsonArray();
            for (int i = pageNum * pageSize; i < Math.min(files.size(), (pageNum + 1) * pageSize); i++) {
                list.add(files.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("uuid", (String) s.extra.computeIfAbsent(UUID_KEY, k -> UUID.randomUUID().toString()));
            data.add("list", list);
            data.addProperty("totalSize", files.size());
            data.addProperty("extDeviceType", device);
            return BoxStandIn.ok(data);
        });
        // Copy operations (ExtFileOperateRequest {type: 1 Copy_Files, 3 Pause, 4 Continue, 5 Cancel; uuid; list}).
        box.register(4, 6, (req, s) -> {
            JsonObject body = BoxStandIn.json(req);
            int type = body.has("type") ? body.get("type").getAsInt() : 0;
            String uuid = body.has("uuid") ? body.get("uuid").getAsString() : "";
            if (!uuid.equals(s.extra.get(UUID_KEY))) {
                return BoxStandIn.answer(-1, "unknown task", null);
            }
            Copy copy = (Copy) s.extra.get(COPY);
            if (type == 1) {
                List<JsonObject> chosen = new ArrayList<>();
                for (JsonElement e : body.has("list") ? body.getAsJsonArray("list") : new JsonArray()) {
                    for (JsonObject file : files(s)) {
                        if (file.get("id").getAsInt() == e.getAsJsonObject().get("id").getAsInt()) {
                            chosen.add(file);
                        }
                    }
                }
                if (copy != null) {
                    copy.cancel(false);
                }
                copy = new Copy(box, s, uuid, chosen);
                s.extra.put(COPY, copy);
                copy.start();
            } else if (type == 3 || type == 4) {
                if (copy == null) {
                    return BoxStandIn.answer(-1, "no copy running", null);
                }
                copy.pause(type == 3);
            } else if (type == 5) {
                if (copy != null) {
                    copy.cancel(false);
                    s.extra.remove(COPY);
                }
            } else {
                return BoxStandIn.answer(-1, "unknown operation", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("type", type);
            return BoxStandIn.ok(data);
        });
        box.onClose(() -> {
            Copy copy = (Copy) box.state.extra.remove(COPY);
            if (copy != null) {
                copy.cancel(true);
            }
        });
    }

    /**
     * Puts a card in the box (extDeviceType 1 USB, 2 TF, 3 both) holding files of these names (ExtFile {key, id,
     * name, path, isHadTransed}).
     */
    public static void mount(BoxState s, int deviceType, String... names) {
        synchronized (s) {
            List<JsonObject> files = files(s);
            files.clear();
            for (int i = 0; i < names.length; i++) {
                JsonObject file = new JsonObject();
                file.addProperty("key", "usb" + (i + 1));
                file.addProperty("id", i + 1);
                file.addProperty("name", names[i]);
                file.addProperty("path", "/mnt/usb/" + names[i]);
                file.addProperty("isHadTransed", false);
                files.add(file);
            }
            s.extra.put(DEVICE, deviceType);
            s.extra.put(UUID_KEY, UUID.randomUUID().toString());
        }
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> files(BoxState s) {
        return (List<JsonObject>) s.extra.computeIfAbsent(FILES, k -> new java.util.concurrent.CopyOnWriteArrayList<JsonObject>());
    }

    /** One copy task: a thread that copies the chosen files one by one and pushes its progress. */
    private static final class Copy implements Runnable {
        final BoxStandIn box;
        final BoxState s;
        final String uuid;
        final List<JsonObject> chosen;
        final Thread thread;
        boolean paused;
        boolean cancelled;

        Copy(BoxStandIn box, BoxState s, String uuid, List<JsonObject> chosen) {
            this.box = box;
            this.s = s;
            this.uuid = uuid;
            this.chosen = chosen;
            this.thread = new Thread(this, "box-usb-copy");
            this.thread.setDaemon(true);
        }

        void start() {
            thread.start();
        }

        synchronized void pause(boolean pause) {
            paused = pause;
            notifyAll();
        }

        /** Ends the copy; join waits for its thread (not from a handler, which holds the state the copy may wait for). */
        void cancel(boolean join) {
            synchronized (this) {
                cancelled = true;
                notifyAll();
            }
            if (join) {
                try {
                    thread.join(2000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        /** Waits the step time, and while paused; false once cancelled. */
        private synchronized boolean step() throws InterruptedException {
            Long millis = (Long) s.extra.get(STEP_MILLIS);
            long end = System.currentTimeMillis() + (millis != null ? millis : 100L);
            while (!cancelled && (paused || end > System.currentTimeMillis())) {
                wait(paused ? 0 : Math.max(1, end - System.currentTimeMillis()));
            }
            return !cancelled;
        }

        @Override
        public void run() {
            try {
                int done = 0;
                for (JsonObject file : chosen) {
                    String name = file.get("name").getAsString();
                    boolean broken = name.equals(s.extra.get(UNREADABLE));
                    for (int progress = 0; progress <= 100; progress += 50) {
                        if (!step()) {
                            return;
                        }
                        box.push(4, 7, BoxStandIn.ok(progress(done, broken ? -1 : 1, progress, name)));
                        if (broken) {
                            return;
                        }
                    }
                    synchronized (s) {
                        synchronized (s.songs) {
                            s.songs.add(BoxMusicCommands.song(s, 0, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name, "", "", 0));
                        }
                        file.addProperty("isHadTransed", true);
                    }
                    done++;
                }
                if (step()) {
                    JsonObject last = progress(done, 1, 100, chosen.isEmpty() ? "" : chosen.get(chosen.size() - 1).get("name").getAsString());
                    box.push(4, 7, BoxStandIn.answer(2, "copy complete", last));
                    BoxMusicCommands.pushSongsChanged(box);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        private JsonObject progress(int done, int code, int progress, String name) {
            JsonObject file = new JsonObject();
            file.addProperty("progress", progress);
            file.addProperty("name", name);
            file.addProperty("code", code);
            JsonObject data = new JsonObject();
            data.addProperty("uuid", uuid);
            data.addProperty("completeSize", done);
            data.addProperty("totalSize", chosen.size());
            data.add("file", file);
            return data;
        }
    }
}
