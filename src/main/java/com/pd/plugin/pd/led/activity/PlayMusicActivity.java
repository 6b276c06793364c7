/*
 * Drives the music playback screen for a connected box. It draws the runtime state held by the
 * application: song, singer and album, play mode, volume, lighting label and favourite flag.
 * Button taps become media, volume and LED protocol packets sent through app.sendEntity.
 * Runtime-info packets arrive on the main thread through the event bus; they are parsed into a
 * RuntimeInfoHolder, stored on the application and redrawn by updateSongInfo. Favourites are kept
 * in the local database, keyed by song id, effect id and the center-control identifier. initData
 * reads the views bound in beforeInit, so beforeInit must run first.
 */
package com.pd.plugin.pd.led.activity;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ui.statusbar.StatusBarUtil;
import com.pd.led.box.bean.protocol.Effect;
import com.pd.led.box.bean.protocol.MediaOperateRequest;
import com.pd.led.box.bean.protocol.MediaSettingRequest;
import com.pd.led.box.bean.protocol.Music;
import com.pd.led.box.bean.protocol.RuntimeInfo;
import com.pd.led.box.bean.protocol.RuntimeInfoHolder;
import com.pd.led.box.bean.protocol.SceneItemBean;
import com.pd.led.box.common.ByteCodes;
import com.pd.led.box.common.EnumBox.eColorMode;
import com.pd.led.box.common.EnumBox.eEffectsType;
import com.pd.led.box.common.EnumBox.eLEDControlType;
import com.pd.led.box.common.EnumBox.eManualType;
import com.pd.led.box.common.EnumBox.eMediaOperateType;
import com.pd.led.box.common.EnumBox.eMediaSettingType;
import com.pd.led.box.common.EnumBox.eMusicPlayMode;
import com.pd.led.box.common.EnumBox.ePlayStatusType;
import com.pd.led.box.common.EnumBox.eSceneType;
import com.pd.led.box.common.EnumBox.eVolChangeType;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.control.LampCommander;
import com.pd.plugin.pd.led.model.FavoriteSong;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.AnalyticsUtil;
import com.pd.plugin.pd.led.util.ApiUrl;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.CoverImageLoader;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.ToastUtils;
import com.pd.plugin.pd.led.view.FuckDiscView;
import com.pd.plugin.pd.led.view.VerticalSeekBar;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayMusicActivity extends BaseActivity implements View.OnClickListener {
    private ImageView volumeButton;
    private TextView lightingEffectsText;

    private FuckDiscView discView;
    private CircleImageView coverImage;
    private CircleImageView smallCoverImage;
    private TextView songText;
    private TextView singerText;
    private TextView currentTimeText;
    private ImageView playModeButton;
    private ImageView previousButton;
    private ImageView playButton;
    private ImageView nextButton;
    ImageView favorButton;
    VerticalSeekBar volumeSeekBar;
    /**
     * Last play status reported by the box. It changes only when a runtime-info update is drawn,
     * not when the play button is tapped, so togglePlayPause always sends the opposite of what the
     * box last reported.
     */
    private boolean isPlaying;
    /**
     * Raw play-mode value from the last runtime info, passed to togglePlayMode so it can pick the
     * other mode.
     */
    private int playMode;
    private View noContentView;
    private View contentView;
    View needleView;

    /**
     * Needle angle in degrees. updateDiscState sets it to exactly 0 or -45 and compares against
     * those values, so a needle already at an end position is not animated again.
     */
    private float discRotation;

    /**
     * Created in initData; finish drops all of its pending callbacks and messages.
     */
    Handler handler;

    LampCommander eventController;
    /**
     * When true, finish sends a manual-mode Close command through eventController.
     */
    boolean needsManualClose;

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_music;
    }

    @Override
    protected void beforeInit() {
        discView = (FuckDiscView) findViewById2(R.id.fdv);
        coverImage = (CircleImageView) findViewById2(R.id.civ);
        smallCoverImage = (CircleImageView) findViewById2(R.id.civ02);
        singerText = (TextView) findViewById2(R.id.tv_singer);
        songText = (TextView) findViewById2(R.id.tv_song);
        currentTimeText = (TextView) findViewById2(R.id.tv_current_time);
        playModeButton = (ImageView) findViewById2(R.id.play_model);
        previousButton = (ImageView) findViewById2(R.id.previous_song);
        playButton = (ImageView) findViewById2(R.id.play_song);
        nextButton = (ImageView) findViewById2(R.id.next_song);
        volumeButton = (ImageView) findViewById2(R.id.play_volume);
        lightingEffectsText = (TextView) findViewById2(R.id.tv_lighting_effects);
        favorButton = (ImageView) findViewById2(R.id.favor);
        volumeSeekBar = (VerticalSeekBar) findViewById2(R.id.vsb);
        noContentView = findViewById2(R.id.rl_no_content);
        contentView = findViewById2(R.id.rl_content);
        needleView = findViewById2(R.id.iv_needle);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_121212));
    }

    @Override
    protected void initData() {
        // Subscribes before the first draw so that runtime-info packets reach onProtocolEntity.
        enableEventBus();
        // Shows the remaining time held by the application; null or empty text is shown as 00:00.
        setCurrentTime(app.getRemainingTime());
        updateSongInfo();
        updateDiscState();
        // The volume bar stays hidden until the volume button is tapped.
        volumeSeekBar.setVisibility(View.INVISIBLE);
        eventController = new LampCommander(app);
        handler = new Handler();
    }

    @Override
    protected void afterInit() {
        // Listeners are attached only after initData has drawn the initial state.
        volumeSeekBar.setProgressListener(new PlayMusicVolumeListener(this));
        playModeButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        favorButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        discView.setChooseRgbListener(new PlayMusicDiscListener(this));
    }

    /**
     *  设置音量
     * @param type 调整音量 增加 减少
     * @param value 音量大小
     */
    public void sendVolumeCommand(eVolChangeType type, int value) {
        // Builds a VOL setting from the direction and value. It is wrapped with the fixed zero
        // address and AppConfig.defaultMac through createImagePayload, then sent with the false
        // flag; togglePlayMode uses the same builder but sends with true.
        MediaSettingRequest request = new MediaSettingRequest();
        request.setType(eMediaSettingType.VOL);
        request.setVolType(type);
        request.setVolValue(value);

        ProtocolEntity data = PacketBuilder.createImagePayload("000000000000", AppConfig.defaultMac, request);

        app.sendEntity(data, false);
    }

    /**
     * 发送音频RGB
     *
     */
    final void sendLedColor(int r, int g, int b) {
        // Packs the RGB triple unchanged into an LED_Color scene item and sends it as a
        // brightness-info packet with the false flag.
        SceneItemBean music = new SceneItemBean();
        music.setType(eLEDControlType.LED_Color);
        music.setRed(r);
        music.setGreen(g);
        music.setBlue(b);

        ProtocolEntity data = PacketBuilder.createBrightnessInfo("000000000000", AppConfig.defaultMac, music);

        app.sendEntity(data, false);
    }

    /**
     *  获取音量 歌曲状态
     *  @Params ProtocolEntity 类型
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1001)
    public void onProtocolEntity(ProtocolEntity protocol) {
        // Runs on the main thread at priority 1001, so it can update views directly.
        byte[] buf = protocol.getBody();

        byte cmd = protocol.getCmd();
        byte subCmd = protocol.getSubCmd();

        // Handles only status packets with the runtime-info sub-command that also pass
        // app.alwaysTrue; all other packets are ignored here. The body is parsed as a JSON
        // response through the type token, and the holder replaces the application's box info
        // before the screen is redrawn.
        if (app.alwaysTrue(protocol) && cmd == ByteCodes.CMD_STATUS && subCmd == ByteCodes.SUB_CMD_RUNTIME_INFO) {
            JsonUtil util = JsonUtil.getInstance();
            RuntimeInfoHolder holder = util.fromBytesResponse(buf, new PlayMusicTypeToken(this)).getData();
            app.setBoxInfo(holder);
            updateSongInfo();
        }
    }


    public void setCurrentTime(CharSequence time) {
        if (TextUtils.isEmpty(time)) {
            currentTimeText.setText("00:00");
        } else {
            currentTimeText.setText(time);
        }
    }

    /**
     * Redraws the content area from app.getBoxInfo().getRuntimeInfo(). The no-content view
     * replaces it when box info, runtime info or music is missing, or when the music id is 0 or
     * negative.
     */
    private void updateSongInfo() {
        if (app.getBoxInfo() != null && app.getBoxInfo().getRuntimeInfo() != null) {
            RuntimeInfo runtimeInfo = app.getBoxInfo().getRuntimeInfo();
            String name = "", singer = "", configName = "", effectName = "", album = "", albumUrl = "";
            Music music = runtimeInfo.getMusic();

            if (music == null || music.getId() <= 0) {
                noContentView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
            } else {
                // Visibility is changed only when it differs, so a repeated update does not touch
                // the view.
                if (noContentView.getVisibility() != View.GONE) {
                    noContentView.setVisibility(View.GONE);
                }
                if (contentView.getVisibility() != View.VISIBLE) {
                    contentView.setVisibility(View.VISIBLE);
                }
                if (music != null) {
                    name = music.getName();
                    singer = music.getSingerName();
                    album = music.getAlbumName();
                    albumUrl = music.getAlbumImgUrl();

                    // Picks the effect label by effect type. A short effect yields its name only
                    // while its status is Play. A self-made effect yields "name - author". A
                    // common effect yields the song name followed by the common-effect suffix. The
                    // color mode below decides which label is shown.
                    Effect effect = runtimeInfo.getEffects();

                    if (effect != null) {
                        if (effect.getType() == eEffectsType.Effects_Short.value()) {
                            effectName = effect.getPlayStatus() == ePlayStatusType.Play.value() ? effect.getName() : "";
                        } else if (effect.getType() == eEffectsType.Effects_Self.value()) {
                            configName = music != null && music.getId() > 0 ? (effect.getName() + " - " + effect.getAuthor()) : "";
                        } else if (effect.getType() == eEffectsType.Effects_Common.value()) {
                            configName = music != null && music.getId() > 0 ? (name + " - 通用特效") : "";
                        }
                    }
                }

                // Loads the cover from the album image URL taken from the music entry.
                CoverImageLoader.loadUrlCover(activity, albumUrl, coverImage);

                boolean pp = music.getPlayStatus() == ePlayStatusType.Play.value();
                this.isPlaying = pp;

                int mode = runtimeInfo.getPlayMode();

                this.playMode = mode;

                // Combines singer and album into one line. Singer "A" with album "B" gives "A -
                // B". A singer alone gives "A", and an album alone gives the album. If either is
                // null, or both are empty, the result is the unknown label.
                if (singer == null || album == null || singer.isEmpty() && album.isEmpty()) {
                    album = "未知";
                } else if (singer.isEmpty() && !album.isEmpty()) {
                    album = album;
                } else if (!singer.isEmpty() && album.isEmpty()) {
                    album = singer;
                } else if (!singer.isEmpty() && !album.isEmpty()) {
                    album = singer + " - " + album;
                } else {
                    album = "未知";
                }

                // songText gets the singer/album line and singerText gets the song name.
                songText.setText(album);
                singerText.setText(name);

                // Only the order and random modes change the icon; any other mode keeps the
                // previous one.
                if (mode == eMusicPlayMode.Play_In_Order.value()) {
                    playModeButton.setImageResource(R.drawable.cycle);
                } else if (mode == eMusicPlayMode.Play_In_Random.value()) {
                    playModeButton.setImageResource(R.drawable.random);
                }

                playButton.setImageResource(isPlaying ? R.drawable.selector_pause_song : R.drawable.selector_play_song);

                // A volume of 0 switches to the muted icon, and the seek bar mirrors the same
                // value.
                int volume = runtimeInfo.getVolume();

                if (volume == 0) {
                    volumeButton.setImageResource(R.drawable.sound_off);
                } else {
                    volumeButton.setImageResource(R.drawable.sound);
                }

                volumeSeekBar.setProgress(volume);
                // Sets the lighting label from the color mode. Scene mode maps the scene type to a
                // fixed label, or the unknown label for other types. Manual mode shows fixed text.
                // Effects mode shows effectName and config mode shows configName; both stay empty
                // when the effect type did not match above. Any other mode leaves the label
                // unchanged.
                if (runtimeInfo.getColorMode() == eColorMode.Color_Scene.value()) {
                    String scene = "未知";
                    if (runtimeInfo.getSceneType() == eSceneType.Scene_Light.value()) {
                        scene = "照明场景";
                    } else if (runtimeInfo.getSceneType() == eSceneType.Scene_warm.value()) {
                        scene = "温馨场景";
                    } else if (runtimeInfo.getSceneType() == eSceneType.Scene_Party.value()) {
                        scene = "浪漫场景";
                    } else if (runtimeInfo.getSceneType() == eSceneType.Scene_Cinema.value()) {
                        scene = "冷漠场景";
                    }

                    lightingEffectsText.setText(scene);
                } else if (runtimeInfo.getColorMode() == eColorMode.Color_Manual.value()) {
                    lightingEffectsText.setText("手动模式");
                } else if (runtimeInfo.getColorMode() == eColorMode.Color_Effects.value()) {
                    lightingEffectsText.setText(effectName);
                } else if (runtimeInfo.getColorMode() == eColorMode.Color_Config.value()) {
                    lightingEffectsText.setText(configName);
                }

                updateFavorState();
            }
        } else {
            noContentView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }

    }

    /**
     * Queries FavoriteSong by song id, current effect id (0 when there is no effect) and
     * center-control identifier. The pressed icon is shown when the first row's isFavor is true.
     * Nothing changes when there is no box info or music, or when the song id is 0.
     */
    private void updateFavorState() {
        if (app.getBoxInfo() != null) {
            RuntimeInfo runtimeInfo = app.getBoxInfo().getRuntimeInfo();
            Music music = runtimeInfo != null ? runtimeInfo.getMusic() : null;

            boolean hasFavor = false;

            if (music != null && music.getId() != 0) {

                int configId = 0;

                if (runtimeInfo.getEffects() != null) {
                    configId = runtimeInfo.getEffects().getId();
                }
                // 收藏的song
                List<FavoriteSong> list = app.getDbHelper().queryByConditions(FavoriteSong.class, "songId", new Integer[]{music.getId()},
                        "configId", new Integer[]{configId}, "deviceIdentify", new String[]{app.getCenterControl()});

                if (list != null && list.size() > 0) {
                    hasFavor = list.get(0).isFavor();
                } else {
                    hasFavor = false;
                }
                favorButton.setImageResource(hasFavor ? R.drawable.favor_down : R.drawable.favor);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_model:
                //点击改变播放模式
                togglePlayMode(app, resources, playMode);
                break;
            case R.id.play_song:
                togglePlayPause();
                break;
            case R.id.previous_song:
                skipSong(-1);
                break;
            case R.id.next_song:
                skipSong(1);
                break;
            case R.id.play_volume:
                // Shows the volume bar and schedules PlayMusicHideTask on the button after 2000
                // ms; a tap while the bar is visible does nothing.
                if (volumeSeekBar.getVisibility() != View.VISIBLE) {
                    volumeSeekBar.setVisibility(View.VISIBLE);
                    volumeButton.postDelayed(new PlayMusicHideTask(this), 2000);
                }
                break;
            case R.id.favor:
                // Toggles the favourite. A song id of 0 returns with no change. With no matching
                // row, a favourite is saved, the icon switches, analytics records it with the
                // color mode, and the song details are fetched. With any matching row, whatever
                // its isFavor flag, deleteByConditions is called with the same keys and the icon
                // is reset.
                if (app.getBoxInfo() != null) {
                    RuntimeInfo runtimeInfo = app.getBoxInfo().getRuntimeInfo();
                    Music music = runtimeInfo != null ? runtimeInfo.getMusic() : null;

                    if (music != null) {
                        int songId = music.getId();

                        if (songId == 0) {
                            return;
                        }
                        int songServerId = music.getServerId();
                        int configId = 0;

                        if (runtimeInfo.getEffects() != null) {
                            configId = runtimeInfo.getEffects().getId();
                        }

                        List<FavoriteSong> list = app.getDbHelper().queryByConditions(FavoriteSong.class, "songId", new Integer[]{music.getId()},
                                "configId", new Integer[]{configId}, "deviceIdentify", new String[]{app.getCenterControl()});

                        boolean alreadyFavored = list != null && list.size() > 0;
                        if (!alreadyFavored) {
                            app.getDbHelper().save(new FavoriteSong(app.getCenterControl(), songId, configId, true));
                            favorButton.setImageResource(R.drawable.favor_down);
                            AnalyticsUtil.recordFavorEffect(activity, runtimeInfo.getColorMode());
                            fetchSongDetail(songId, songServerId, configId);
                        } else {
                            app.getDbHelper().deleteByConditions(FavoriteSong.class, "songId",
                                    new Integer[]{songId},
                                    "configId", configId,
                                    "deviceIdentify", app.getCenterControl());
                            favorButton.setImageResource(R.drawable.favor);
                        }
                    }
                } else {
                    // With no box info yet, a toast asks the user to fetch music data first.
                    ToastUtils.showToastAlways(app, "当前状态获取不到音乐数据,请先获取音乐数据");
                }
                break;
        }
    }

    /**
     * Builds the request URL from the server id and effect id. The request is tagged with
     * className, and the response goes to PlayMusicFavorCallback along with the local song id.
     */
    private void fetchSongDetail(int songId, int serverId, int configId) {
        String url = ApiUrl.buildCmd14Url(serverId, configId);
        OkHttpUtils.get().url(url).tag(className).build().execute(new PlayMusicFavorCallback(this, songId));
    }

    /**
     * 切歌
     *
     * @param step 1下一首  -1上一首
     */
    private void skipSong(int step) {
        // Any step other than 1 or -1 falls back to Next. The command goes out as a text payload
        // with the false flag.
        MediaOperateRequest request = new MediaOperateRequest();
        eMediaOperateType type = eMediaOperateType.Next;
        if (step == 1) {
            type = eMediaOperateType.Next;
        } else if (step == -1) {
            type = eMediaOperateType.Pre;
        }
        request.setType(type);

        ProtocolEntity data = PacketBuilder.createTextPayload("000000000000", AppConfig.defaultMac, request);

        app.sendEntity(data, false);
    }

    /**
     * 播放模式
     */
    static void togglePlayMode(LedLightApplication app, Resources resources, int value) {
        // Static, so it receives the application and resources as arguments. Order becomes random
        // and random becomes order, each with a toast. Any other value sends Play_In_Order with no
        // toast. It is sent with the true flag.
        eMusicPlayMode type = eMusicPlayMode.Play_In_Order;
        if (value == eMusicPlayMode.Play_In_Order.value()) {
            type = eMusicPlayMode.Play_In_Random;
            ToastUtils.showToastAlways(app, resources.getString(R.string.play_in_random));
        } else if (value == eMusicPlayMode.Play_In_Random.value()) {
            type = eMusicPlayMode.Play_In_Order;
            ToastUtils.showToastAlways(app, resources.getString(R.string.play_in_order));
        }
        MediaSettingRequest request = new MediaSettingRequest();
        request.setType(eMediaSettingType.ModeSwitch);
        request.setPlayMode(type);

        ProtocolEntity data = PacketBuilder.createImagePayload("000000000000", AppConfig.defaultMac, request);

        app.sendEntity(data, true);
    }

    public void closeOnClick(View v) {
        finish();
    }


    /**
     * Compares the previous and cached lamp states. Both off or both offline snaps the needle to
     * -45 with no animation, shows the small cover and disables the disc. Both on enables the disc
     * and hides the small cover, leaving the needle as it is. Mixed states follow the cached
     * state: on animates the needle from -45 to 0, and anything else animates it from 0 to -45,
     * each over 500 ms.
     */
    public void updateDiscState() {
        boolean bothDisabled = app.getPreviousState() == app.lampOff && app.getLampStatusCache() == app.lampOff;
        boolean bothLocked = app.getPreviousState() == app.lampOffline && app.getLampStatusCache() == app.lampOffline;
        if (bothDisabled || bothLocked) {
            // Snaps the needle only while it is still at 0; the pivot at 0,0 makes it rotate
            // around its top-left corner.
            if (discRotation == 0.0f) {
                discRotation = -45.0f;
                needleView.setPivotX(0);
                needleView.setPivotY(0);
                needleView.setRotation(discRotation);
            }
            smallCoverImage.setVisibility(View.VISIBLE);
            discView.setEnabled(false);
        } else {
            if (app.getPreviousState() == app.lampOn && app.getLampStatusCache() == app.lampOn) {
                discView.setEnabled(true);
                smallCoverImage.setVisibility(View.INVISIBLE);
            } else {
                if (app.getLampStatusCache() == app.lampOn) {
                    discView.setEnabled(true);
                    smallCoverImage.setVisibility(View.INVISIBLE);

                    // discRotation takes its end value before the animation starts, so a second
                    // call during the 500 ms does not start another animation.
                    if (discRotation == -45.0f) {
                        discRotation = 0.0f;
                        needleView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(needleView, View.ROTATION, -45.0f, discRotation);

                        animator.addListener(new PlayMusicFadeInListener(this));
                        needleView.setPivotX(0);
                        needleView.setPivotY(0);
                        animator.setDuration(500);
                        animator.start();
                    }
                } else {
                    discView.setEnabled(false);
                    smallCoverImage.setVisibility(View.VISIBLE);
                    if (discRotation == 0.0f) {
                        discRotation = -45.0f;
                        needleView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(needleView, View.ROTATION, 0.0f, discRotation);

                        animator.addListener(new PlayMusicFadeOutListener(this));
                        needleView.setPivotX(0);
                        needleView.setPivotY(0);
                        animator.setDuration(500);
                        animator.start();
                    }
                }
                // Only the mixed-state path stores the cached state as the previous one, so the
                // next call sees a matching pair; the stable paths leave it unchanged.
                app.setPreviousState(app.getLampStatusCache());
            }
        }
    }

    /**
     * 播放暂停
     */
    private void togglePlayPause() {
        // Does nothing while disconnected. Otherwise it sends Pause when isPlaying is true and
        // Play when it is false.
        if (app.isConnected()) {
            MediaOperateRequest request = new MediaOperateRequest();
            request.setType(isPlaying ? eMediaOperateType.Pause : eMediaOperateType.Play);
            ProtocolEntity data = PacketBuilder.createTextPayload("000000000000", AppConfig.defaultMac, request);
            app.sendEntity(data, true);
        }
    }

    @Override
    public void finish() {
        // After the base finish, pending handler work is dropped and the slide-down exit animation
        // replaces the default transition. The manual-mode close is then sent if needsManualClose
        // is set.
        super.finish();
        handler.removeCallbacksAndMessages(null);
        overridePendingTransition(0, R.anim.activity_up_to_down);
        if (needsManualClose) {
            eventController.sendManualMode(eManualType.Close);
        }
    }
}
