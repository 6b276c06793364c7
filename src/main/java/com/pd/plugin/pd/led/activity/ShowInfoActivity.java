/*
 * Debug screen that loads a demo song list over HTTP and then asks the connected box to download
 * the songs one at a time. ShowInfoLoadCallback and ShowInfoClickListener work directly on this
 * activity's fields. pendingSongs is the id-to-name queue that downloadNextSong drains. Each box
 * reply with cmd 4 and subCmd 1 either requests the next pending song or reports a failure. Box
 * debug events update the send and receive lines with timestamps.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pd.led.box.bean.protocol.MusicListRequest;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.event.BoxEvent;
import com.pd.plugin.pd.led.protocol.ByteUtils;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShowInfoActivity extends BaseActivity {

    TextView infoText;
    ListView musicList;
    TextView downloadButton;
    private TextView writeText;
    private TextView readText;
    private TextView testText;
    private TextView testText2;
    private TextView baseInfoText;

    /**
     * Progress denominator shown by downloadNextSong; initData resets it to 0.
     */
    int totalCount = 0;
    String tag = this.getClass().getSimpleName();
    List<String> songNames = new ArrayList<>();
    /**
     * Maps song id to name for songs not yet requested; downloadNextSong removes each entry as it
     * sends it. HashMap iteration order is unspecified, so songs go out in no fixed order.
     */
    Map<Integer, String> pendingSongs = new HashMap<>();
    /**
     * Spinning indicator. initData starts it, and downloadNextSong stops and hides it once
     * pendingSongs is empty.
     */
    ImageView buffer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_info;
    }

    @Override
    protected void beforeInit() {
        com.statusbar.util.StatusBarUtil.setDefault(activity);
        musicList = (ListView) findView(R.id.lvMusicList);
        downloadButton = (TextView) findView(R.id.tvDownload);
        infoText = (TextView) findView(R.id.tvShowInfo);
        writeText = (TextView) findView(R.id.tvWrite);
        readText = (TextView) findView(R.id.tvRead);
        buffer = (ImageView) findView(R.id.iv_buffer);
        testText = (TextView) findView(R.id.tv_test);
        testText2 = (TextView) findView(R.id.tv_test2);
        // The test view is relabelled as Bluetooth firmware upgrade. testText2 and the download
        // button start hidden but still share the click listener.
        testText.setText("蓝牙固件升级");
        testText2.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        downloadButton.setOnClickListener(clickListener);
        testText.setOnClickListener(clickListener);
        testText2.setOnClickListener(clickListener);

        baseInfoText = (TextView)findView(R.id.tv_base_info);
        // Shows the current control index, Bluetooth sub-index and device type name taken from the
        // app object.
        baseInfoText.setText("中控:"+app.getCurrentPosition()+" 蓝牙:"+app.getCurrentSubIndex()+" 类型:"+app.getDeviceType().name());
    }

    @Override
    protected void initData() {
        // Registers with EventBus so the two @Subscribe methods below receive events.
        enableEventBus();
        totalCount = 0;
        infoText.setText("正在装载演示歌单");
        buffer.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.buffer_rotate));
        String url = "http://songs.example/index.php/api/default?cmd=13&g={\"cmd\":13,\"type\":0,\"nowPage\":0,\"pageNum\":50}";
        LogUtil.logDebug(tag, "Demo Show Url = " + url);
        // tag(null) sets no cancel tag; ShowInfoLoadCallback on this activity handles the reply.
        OkHttpUtils. get().url(url).tag(null).build().execute(new ShowInfoLoadCallback(this));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntityEvent(ProtocolEntity entity) {
        if (app.alwaysTrue(entity)) {

            byte[] data = entity.getBody();
            byte cmd = entity.getCmd();
            byte subCmd = entity.getSubCmd();
            // cmd 4 with subCmd 1 is the pair downloadNextSong sends, so this is the reply to a
            // song request. A long above 0 at body offset 0 moves on to the next song; anything
            // else stops the chain with a failure message.
            if (cmd == 4 && subCmd == 1) {
                if (ByteUtils.bytesToLong(data, 0) > 0) {
                    downloadNextSong();
                } else {
                    infoText.setText("本首歌曲下载失败");
                }
                downloadButton.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Priority 1000 runs this ahead of lower-priority BoxEvent subscribers on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1000)
    public void onInnerCommonEvent(BoxEvent event) {
        if (event != null) {
            if (event.getType() == BoxEvent.DEBUG_RECEIVED) {
                readText.setText(currentTimeString() + " 接收 " + event.getContent());
            } else if (event.getType() == BoxEvent.DEBUG_SENT) {
                writeText.setText(currentTimeString() + " 发送 " + event.getContent());
            }
        }
    }

    private String currentTimeString() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        return df.format(new Date());
    }

    /**
     * Field initializers run at construction, before beforeInit, so the listener exists when the
     * views are wired.
     */
    View.OnClickListener clickListener = new ShowInfoClickListener(ShowInfoActivity.this);

    /**
     * Takes the first key the map's iterator yields, removes it, and sends a one-id
     * MusicListRequest as JSON with cmd 4, subCmd 1 and flag 1. An id of 0 or an empty name sends
     * nothing and leaves the entry in place.
     */
    final void downloadNextSong() {
        if (pendingSongs.size() == 0) {
            buffer.clearAnimation();
            buffer.setVisibility(View.GONE);
            infoText.setText("所有歌曲已下载完毕");
        } else {
            int songId = 0;
            String songName = "";
            Iterator<Integer> iterator = pendingSongs.keySet().iterator();
            if (iterator.hasNext()) {
                songId = iterator.next();
                songName = pendingSongs.get(songId);
            }
            if (songId != 0 && !songName.isEmpty()) {
                pendingSongs.remove(songId);
                ProtocolEntity sendEntity = new ProtocolEntity();
                MusicListRequest request = new MusicListRequest();
                List<Integer> musicList = new ArrayList<>();
                musicList.add(songId);
                request.setMusicList(musicList);
                String body = JsonUtil.getInstance().toJson(request);
                try {
                    sendEntity.setBody(body.getBytes(JsonUtil.getCharsetName()));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                sendEntity.setCheckCode("D5AD");
                sendEntity.setCmd((byte) 4);
                sendEntity.setSubCmd((byte) 1);
                sendEntity.setFlag((byte) 1);
                app.sendEntity(sendEntity, true);
                // The song just sent is not counted as done. For example, with totalCount 10 and 7
                // entries left after removal, the label shows 2/10.
                int hasDownload = totalCount - pendingSongs.size() - 1;
                infoText.setText(hasDownload + "/" + totalCount + " | " + songName);
            }
        }
    }

    /**
     * Model of the song list reply, nesting data, then songs, then items each with an id and a
     * name; it has getters only.
     */
    class SongResponse {

        private SongData data;

        public SongData getData() {
            return data;
        }

        public class SongData {

            private List<SongItem> songs;

            public List<SongItem> getSongs() {
                return songs;
            }

            public class SongItem {

                private int id;
                private String name;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
