/*
 * Drives the home screen of the LED box app. It shows a two-page pager with a music list and a
 * lamp page, and a bottom bar with the box's current music and light effect. It also has a choose
 * mode for deleting selected music. Box replies arrive as EventBus events: runtime-info replies
 * are stored in the application and rendered by handleMusicStatus, and device-info replies rename
 * the stored center control. Connection events send a sync request and, once per instance, start a
 * version check; a broadcast receiver installs the finished APK download. Choose mode switches the
 * top, bottom, choose and delete bars together, and the music fragment is reached only through the
 * field the pager adapter fills.
 */
package com.pd.plugin.pd.led.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pd.led.box.bean.protocol.DeviceInfo;
import com.pd.led.box.bean.protocol.DeviceInfoHolder;
import com.pd.led.box.bean.protocol.Effect;
import com.pd.led.box.bean.protocol.MediaOperateRequest;
import com.pd.led.box.bean.protocol.Music;
import com.pd.led.box.bean.protocol.RuntimeInfo;
import com.pd.led.box.bean.protocol.RuntimeInfoHolder;
import com.pd.led.box.common.ByteCodes;
import com.pd.led.box.common.EnumBox;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.addcenter.BaseFragment;
import com.pd.plugin.pd.led.addcenter.LampLightFragment;
import com.pd.plugin.pd.led.addcenter.MusicHallFragment;
import com.pd.plugin.pd.led.cache.DbManager;
import com.pd.plugin.pd.led.control.VersionChecker;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.event.BoxEvent;
import com.pd.plugin.pd.led.event.EmptyEvent;
import com.pd.plugin.pd.led.event.FinalBoolHolder;
import com.pd.plugin.pd.led.event.PlainEvent;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.ApkInstaller;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.CoverImageLoader;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.SettingsUtil;
import com.pd.plugin.pd.led.util.SharedPrefs;
import com.pd.plugin.pd.led.util.ToastUtils;
import com.pd.plugin.pd.led.view.DeleteBottomPopup;
import com.pd.plugin.pd.led.view.UpdateAppDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvSpecialEffects;
    private ImageView ivPlayStatus;
    private View flTop;
    private TextView tvChooseCount;
    View flChoose;
    private View tvCancel;
    private TextView tvCheckAll;
    private View rlDelete;
    private TextView tvDelete;
    private ViewPager viewPager;
    private HomeActivity.HomePagerAdapter pagerAdapter;
    /**
     * Set only when the adapter builds page 0 and null until then, so every use below checks for
     * null first.
     */
    private com.pd.plugin.pd.led.addcenter.MusicHallFragment musicFragment;
    boolean isConnected;
    private boolean isFromGroupManager;
    UpdateAppDialog updateDialog;
    WindowManager.LayoutParams layoutParams;
    DeleteBottomPopup deleteDialog;
    TextView tvMusic;
    TextView tvLampLight;
    private View rlBottom;
    private CircleImageView coverImage;
    private TextView tvMusicName;
    /**
     * Makes the stale-download cleanup and version check run once per activity instance, even when
     * several TYPE_CONNECTED events arrive.
     */
    private boolean isDownloadHandled = false;
    /**
     * Serves as both the adapter's page count and the offscreen limit; with two pages, a limit of
     * 2 keeps both fragments alive when switching tabs.
     */
    private final int pageCount = 2;
    /**
     * Bound to the main looper, so runnables posted from non-main EventBus threads run on the UI
     * thread; pending ones are dropped in onDestroy.
     */
    private Handler mainHandler;

    /**
     * Body of the update dialog; showUpdateDialog reads it at call time, so an unset value gives
     * an empty body.
     */
    String updateText = "";
    String pendingText = "";

    DownloadManager downloadManager = null;
    private DownloadCompleteReceiver downloadReceiver = null;
    /**
     * Stops the lamp update screen from being started twice while this activity is in the
     * background; onResume clears it so a later request can open the screen again.
     */
    private boolean isUpdateActivityOpened;

    /**
     * Handed to each VersionChecker built in onInnerCommonEvent.
     */
    VersionChecker.VersionCheckListener callback = new HomeVersionCheckCallback(this);
    boolean isUpdateChecked = false;

    public HomeActivity() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.isUpdateActivityOpened = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void beforeInit() {
        this.tvMusic = this.findViewById2(R.id.tv_music);
        this.tvLampLight = this.findViewById2(R.id.tv_lamp_light);
        this.rlBottom = this.findViewById2(R.id.rl_bottom);
        this.coverImage = this.findViewById2(R.id.cpv);
        this.tvMusicName = this.findViewInActivity(this.rlBottom, R.id.tv_music_name);
        this.tvSpecialEffects = this.findViewInActivity(this.rlBottom, R.id.tv_special_effects);
        this.ivPlayStatus = this.findViewInActivity(this.rlBottom, R.id.iv_play_status);
        this.viewPager = this.findViewById2(R.id.view_pager);
        this.flTop = this.findViewById2(R.id.fl_top);
        this.flChoose = this.findViewById2(R.id.fl_choose);
        this.tvChooseCount = this.findViewInActivity(this.flChoose, R.id.tv_choose_count);
        this.tvCancel = this.findViewInActivity(this.flChoose, R.id.tv_cancel);
        this.tvCheckAll = this.findViewInActivity(this.flChoose, R.id.tv_check_all);
        this.rlDelete = this.findViewById2(R.id.rl_delete);
        this.tvDelete = this.findViewInActivity(this.rlDelete, R.id.tv_delete);
    }

    @Override
    protected void initData() {
        // Registration happens before the pager is set up below, so events posted while pages are
        // being created reach the subscribers in this class.
        this.enableEventBus();
        com.statusbar.util.StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_1a1a1a));
        this.pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOffscreenPageLimit(this.pageCount);
        this.flChoose.setVisibility(View.INVISIBLE);
        this.rlDelete.setVisibility(View.INVISIBLE);
        // Connection state captured at creation; it is later forwarded unchanged in
        // FinalBoolHolder events.
        this.isConnected = this.app.isLoginSuccess();
        if (this.getIntent() != null) {
            this.isFromGroupManager = this.getIntent().getBooleanExtra("isFromGroupManger", false);
        }
        // Restores the placeholder title and cover and drops any cached runtime info, so the bar
        // shows nothing box-specific until a reply arrives.
        this.resetMusicInfo(false);
        int savedMode = SettingsUtil.getSavedMode(this.activity);
        this.app.setSavedMode(savedMode);
        this.downloadManager = (DownloadManager) this.getSystemService(DOWNLOAD_SERVICE);

        // Registered here and unregistered in onDestroy; the two calls must stay paired, because
        // unregistering a receiver that was never registered throws.
        this.downloadReceiver = new DownloadCompleteReceiver();
        this.activity.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Does nothing until page 0 has been created.
     */
    public void refreshMusicFragment() {
        if (this.musicFragment != null) {
            this.musicFragment.onRefresh();
        }

    }

    /**
     * When opened from the group manager, the current connection state is forwarded first; then a
     * reset request is sent to the box.
     */
    @Subscribe
    public void onFragmentInitCompleteEvent(PlainEvent event) {
        if (this.isFromGroupManager) {
            this.app.postEvent(new FinalBoolHolder(this.isConnected));
        }

        this.requestDeviceStatus();
    }

    /**
     * With false, restores the placeholder title, empty effect line and default cover, hides the
     * play button and clears the application's runtime info; with true nothing changes.
     */
    public void resetMusicInfo(boolean noCover) {
        if (!noCover) {
            this.tvMusicName.setText(R.string.music_lamp_nice);
            this.tvSpecialEffects.setText("");
            CoverImageLoader.loadResourceCover(this.activity, R.drawable.music_cover_default_tiny, this.coverImage);
        }

        if (!noCover) {
            this.ivPlayStatus.setVisibility(View.INVISIBLE);
            this.app.setBoxInfo((RuntimeInfoHolder) null);
        }

    }

    @Override
    protected void afterInit() {
        this.viewPager.setOnPageChangeListener(new HomePageChangeListener(this));
        this.tvMusic.setOnClickListener(this);
        this.tvLampLight.setOnClickListener(this);
        this.rlBottom.setOnClickListener(this);
        this.tvCancel.setOnClickListener(this);
        this.tvCheckAll.setOnClickListener(this);
        this.tvDelete.setOnClickListener(this);
        this.ivPlayStatus.setOnClickListener(this);
    }

    /**
     * Builds a reset request for the default MAC and sends it with the flag false, as the sync
     * request in onInnerCommonEvent does.
     */
    private void requestDeviceStatus() {
        ProtocolEntity entity = PacketBuilder.createResetRequest("000000000000", AppConfig.defaultMac);
        this.app.sendEntity(entity, false);
    }

    /**
     * Runs on the main thread at priority 1000, so it sees each ProtocolEntity before
     * lower-priority main-thread subscribers. Only CMD_QUERY replies are used: runtime info
     * updates the application and the bottom bar, and device info updates the stored device name.
     * Other commands are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1000)
    public void onProtocolEntity(ProtocolEntity entity) {
        byte[] body = entity.getBody();
        byte cmd = entity.getCmd();
        byte subCmd = entity.getSubCmd();
        if (cmd == ByteCodes.CMD_QUERY) {
            RuntimeInfoHolder runtimeInfoHolder;
            DeviceInfoHolder deviceInfoHolder;
            if (subCmd == ByteCodes.SUB_CMD_RUNTIME_INFO) {
                // The body is decoded from JSON through a type-token object; a null payload leaves
                // the previous state in place.
                runtimeInfoHolder = JsonUtil.getInstance().fromBytesResponse(body, new HomeResponseTypeTokenI(this)).getData();
                if (runtimeInfoHolder != null) {
                    this.app.setBoxInfo(runtimeInfoHolder);
                    this.handleMusicStatus(runtimeInfoHolder);
                }
            } else if (subCmd == ByteCodes.SUB_CMD_DEVICE_INFO) {
                deviceInfoHolder = JsonUtil.getInstance().fromBytesResponse(body, new HomeResponseTypeTokenH(this)).getData();
                if (deviceInfoHolder != null) {
                    this.handleDeviceInfo(deviceInfoHolder);
                }
            }
        }

    }

    /**
     * Sticky, so a BoxEvent posted before this activity registered is still delivered. Removing it
     * at once means each event is handled a single time and is not replayed to later
     * registrations.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1000)
    public void onInnerCommonEvent(BoxEvent boxEvent) {
        this.app.removeSticky(boxEvent);
        Activity topActivity;
        if (boxEvent != null) {
            if (boxEvent.getType() == BoxEvent.TYPE_CONNECTED) {
                ProtocolEntity entity = PacketBuilder.createSyncRequest("000000000000", AppConfig.defaultMac);
                this.app.sendEntity(entity, false);
                if (!isDownloadHandled) {
                    isDownloadHandled = true;
                    // The previous download is removed from DownloadManager and from the prefs
                    // before checking again, so its completion broadcast no longer matches the
                    // stored id.
                    long downloadId = (Long) SharedPrefs.getSharedValue(this.activity, AppConfig.downloadIdKey, 0L);
                    if (this.downloadManager != null && downloadId > 0L) {
                        this.downloadManager.remove(downloadId);
                        SharedPrefs.removeSharedValue(this.activity, AppConfig.downloadIdKey);
                    }

                    VersionChecker checker = new VersionChecker(this.app, this.callback);
                    checker.check();
                }
            } else if (boxEvent.getType() == BoxEvent.TYPE_CONNECT_FAIL) {
                // The failure screen opens only when an activity is on top and that activity is
                // not the failure screen already, so repeated failures do not stack duplicates.
                topActivity = this.app.getActivityStack().currentActivity();
                if (!(topActivity == null || topActivity.getComponentName().getClassName().equalsIgnoreCase(BoxFailConnectActivity.class.getName()))) {
                    Intent intent = new Intent(this.activity, BoxFailConnectActivity.class);
                    intent.putExtra("msg", boxEvent.getMessage());
                    this.activity.startActivity(intent);
                }
            } else if (boxEvent.getType() == BoxEvent.TYPE_LAMP_UPDATE) {
                this.startBluetoothLampUpdate();
            } else if (boxEvent.getType() == BoxEvent.TYPE_FOLLOW_MODE) {
                ToastUtils.showToastAlways(this.app, this.getString(R.string.device_in_follow_mode));
            }
        }

    }

    /**
     * Stores the MCU and Bluetooth version codes in the application. It then renames the first
     * stored center control whose deviceIdentify equals the current one, saves that row and pushes
     * it to the application. With no matching row, only the version codes change.
     */
    private void handleDeviceInfo(DeviceInfoHolder deviceInfoHolder) {
        if (deviceInfoHolder != null) {
            DeviceInfo deviceInfo = deviceInfoHolder.getDeviceInfo();
            if (deviceInfo != null) {
                int mcuVersionCode = deviceInfo.getVersionCode();
                this.app.setCurrentPosition(mcuVersionCode);
                int bleVersionCode = deviceInfo.getBtVerCode();
                this.app.setCurrentSubIndex(bleVersionCode);
                String deviceName = deviceInfo.getName();
                List<CenterControl> centerControlList = this.app.getDbHelper().queryWhere(CenterControl.class, "deviceIdentify", this.app.getCenterControl());
                if (centerControlList.size() > 0) {
                    CenterControl centerControl = centerControlList.get(0);
                    centerControl.setDeviceName(deviceName);
                    DbManager.getInstance(this.activity).replace(centerControl);
                    this.app.updateCenterDevice(centerControl);
                }

            }
        }
    }

    /**
     * Creates a fresh dialog on each call, with the cancel button wired to a dismiss listener and
     * the update button to a download listener.
     */
    final void showUpdateDialog() {
        this.updateDialog = new UpdateAppDialog(this.activity);
        this.updateDialog.setWebContent(this.updateText);
        this.updateDialog.setTitleText(this.getString(R.string.app_name));
        this.updateDialog.setLeftButton(R.string.cancel, new HomeDismissClickListener(this));
        this.updateDialog.setRightButton(R.string.update, new HomeDownloadClickListener(this));
        this.updateDialog.setCancelable(true);
        if (!this.updateDialog.isShowing()) {
            this.updateDialog.show();
        }

    }

    /**
     * Renders one runtime-info snapshot into the bottom bar and may start the lamp update. Music
     * with id above 0 supplies the title and shows the play button; otherwise the placeholder
     * title and default cover are used and the button is hidden. The effect line depends on the
     * effect type and appears only when the color mode selects it.
     */
    private void handleMusicStatus(RuntimeInfoHolder runtimeInfoHolder) {
        RuntimeInfo runtimeInfo = runtimeInfoHolder.getRuntimeInfo();
        int lightOpen = runtimeInfo.getLampStatus();
        this.app.setLampStatus(lightOpen);
        // The cache is written only while it is 0. For example, with cache 0 and status 1 it
        // becomes 1, and a later status 2 leaves it at 1.
        if (this.app.getLampStatusCache() == 0) {
            this.app.setLampStatusCache(lightOpen);
        }

        Music music = runtimeInfo.getMusic();
        Effect effect = runtimeInfo.getEffects();
        String musicText = "";
        String effectText = "";
        String configText = "";
        String tempText;
        if (music != null && music.getId() > 0) {
            tempText = music.getName();
            musicText = tempText;
            this.ivPlayStatus.setVisibility(View.VISIBLE);
        } else {
            musicText = this.getString(R.string.music_lamp_nice);
            if (effect == null) {
                this.ivPlayStatus.setVisibility(View.INVISIBLE);
                this.tvSpecialEffects.setText("");
                CoverImageLoader.loadResourceCover(this.activity, R.drawable.music_cover_default_tiny, this.coverImage);
            } else {
                this.ivPlayStatus.setVisibility(View.INVISIBLE);
                CoverImageLoader.loadResourceCover(this.activity, R.drawable.music_cover_default_tiny, this.coverImage);
            }
        }

        // effectText is set only for a short effect that is playing. configText is set only when
        // music with id above 0 plays with a self or common effect. Example: music "Song" with id
        // 5 and a common effect gives configText "Song" plus the common-effect suffix.
        if (effect != null) {
            if (effect.getType() == EnumBox.eEffectsType.Effects_Short.value()) {
                if (effect.getPlayStatus() == EnumBox.ePlayStatusType.Play.value()) {
                    tempText = effect.getName();
                    effectText = tempText;
                }
            } else if (effect.getType() == EnumBox.eEffectsType.Effects_Self.value()) {
                if (music != null && music.getId() > 0) {
                    tempText = effect.getName() + " - " + effect.getAuthor();
                    configText = tempText;
                }
            } else if (effect.getType() == EnumBox.eEffectsType.Effects_Common.value() && music != null && music.getId() > 0) {
                tempText = musicText + " - 通用特效";
                configText = tempText;
            }
        }

        // When music is present, even with id 0, the cover chosen here overrides the one set
        // above; an empty album URL falls back to the default image.
        boolean isMusicPlaying = false;
        if (music != null) {
            if (music.getPlayStatus() == EnumBox.ePlayStatusType.Play.value()) {
                isMusicPlaying = true;
            }

            if (TextUtils.isEmpty(music.getAlbumImgUrl())) {
                CoverImageLoader.loadResourceCover(this.activity, R.drawable.music_cover_default_tiny, this.coverImage);
            } else {
                CoverImageLoader.loadUrlCover(this.activity, music.getAlbumImgUrl(), this.coverImage);
            }
        }

        // Shows the pause icon while music plays and the play icon otherwise, matching the
        // operation a tap sends in togglePlayStatus.
        this.ivPlayStatus.setImageResource(isMusicPlaying ? R.drawable.music_toolbar_pause : R.drawable.music_toolbar_play);
        this.tvMusicName.setText(musicText);
        // The color mode picks the effect line. Scene mode maps the scene type to a fixed label,
        // with a fallback label for unknown types, and manual mode shows a fixed label. Effects
        // and config modes prefix effectText or configText and clear the line when that text is
        // empty. Any other mode leaves the line as it was.
        if (runtimeInfo.getColorMode() == EnumBox.eColorMode.Color_Scene.value()) {
            String sceneName = "未知";
            if (runtimeInfo.getSceneType() == EnumBox.eSceneType.Scene_Light.value()) {
                sceneName = "照明场景";
            } else if (runtimeInfo.getSceneType() == EnumBox.eSceneType.Scene_warm.value()) {
                sceneName = "温馨场景";
            } else if (runtimeInfo.getSceneType() == EnumBox.eSceneType.Scene_Party.value()) {
                sceneName = "浪漫场景";
            } else if (runtimeInfo.getSceneType() == EnumBox.eSceneType.Scene_Cinema.value()) {
                sceneName = "冷漠场景";
            }

            tempText = "灯光特效：" + sceneName;
            this.tvSpecialEffects.setText(tempText);
        } else if (runtimeInfo.getColorMode() == EnumBox.eColorMode.Color_Manual.value()) {
            tempText = "灯光特效：手动模式";
            this.tvSpecialEffects.setText(tempText);
        } else if (runtimeInfo.getColorMode() == EnumBox.eColorMode.Color_Effects.value()) {
            tempText = TextUtils.isEmpty(effectText) ? "" : "灯光特效：" + effectText;
            this.tvSpecialEffects.setText(tempText);
        } else if (runtimeInfo.getColorMode() == EnumBox.eColorMode.Color_Config.value()) {
            tempText = TextUtils.isEmpty(configText) ? "" : "灯光特效：" + configText;
            this.tvSpecialEffects.setText(tempText);
        }

        if (runtimeInfoHolder != null) {
            runtimeInfoHolder.getRuntimeInfo();
            if (runtimeInfo != null) {
                // bit 0 of the device status requests a lamp firmware update
                int status = (int) runtimeInfo.getDeviceStatus();
                boolean isUp0 = (status >> 0 & 1) == 1;
                boolean isUp1 = (status >> 1 & 1) == 1;
                // Every snapshot with this bit set calls the launcher, but its flag limits it to
                // one launch per resume.
                if (isUp0) {
                    this.startBluetoothLampUpdate();
                }
            }
        }

    }

    /**
     * Opens the lamp update screen at most once until the next onResume. It does not open when no
     * activity is on top or when that screen is already on top.
     */
    private void startBluetoothLampUpdate() {
        if (!this.isUpdateActivityOpened) {
            Activity topActivity = this.app.getActivityStack().currentActivity();
            if (!(topActivity == null || topActivity.getComponentName().getClassName().equalsIgnoreCase(BluetoothLampUpdateActivity.class.getName()))) {
                Intent intent = new Intent(this.activity, BluetoothLampUpdateActivity.class);
                this.activity.startActivity(intent);
                this.isUpdateActivityOpened = true;
            }
        }

    }

    /**
     * Sticky at priority 100 on the posting thread, so UI work is handed to mainHandler. The
     * marker stays sticky until a center control id exists. Then the handler finds the
     * device-state entry whose identify matches and posts its value, stopping at the first match.
     */
    @Subscribe(sticky = true, priority = 100)
    public void onCenterControlStatusEvent(EmptyEvent markerEvent) {
        if (!TextUtils.isEmpty(this.app.getCenterControl())) {
            EventBus.getDefault().removeStickyEvent(markerEvent);
            HashMap<CenterControl, Boolean> centerControlBooleanHashMap = this.app.getDeviceStates();
            if (centerControlBooleanHashMap.size() != 0) {
                Set<CenterControl> keys = centerControlBooleanHashMap.keySet();
                String currentIdentify = this.app.getCenterControl();
                if (!TextUtils.isEmpty(currentIdentify)) {
                    Iterator<CenterControl> iterator = keys.iterator();

                    while (iterator.hasNext()) {
                        CenterControl key = iterator.next();
                        if (key.getDeviceIdentify().equals(currentIdentify)) {
                            Boolean value = centerControlBooleanHashMap.get(key);
                            this.mainHandler.post(new HomeUpdateStateRunnable(this, value));
                            break;
                        }
                    }

                }
            }
        }
    }

    /**
     * Forwards the connection state captured in initData as a FinalBoolHolder event.
     */
    final void postDeviceState() {
        this.app.postEvent(new FinalBoolHolder(this.isConnected));
        if (this.isConnected) {
        }

    }

    /**
     * True while choose mode is active, since enterChooseMode is the only place that hides the top
     * bar.
     */
    public boolean isTopBarHidden() {
        return this.flTop.getVisibility() == View.INVISIBLE;
    }

    /**
     * Swaps the top bar, bottom bar and cover for the choose header and delete bar; exitChooseMode
     * reverses each of these five views.
     */
    public void enterChooseMode() {
        this.flTop.setVisibility(View.INVISIBLE);
        this.flChoose.setVisibility(View.VISIBLE);
        this.rlBottom.setVisibility(View.INVISIBLE);
        this.coverImage.setVisibility(View.INVISIBLE);
        this.rlDelete.setVisibility(View.VISIBLE);
    }

    public void setDeleteEnabled(boolean enabled) {
        this.tvDelete.setEnabled(enabled);
    }

    public void setCheckAllText(boolean checkAll) {
        // true shows the check_zero label, false the check_all label.
        this.tvCheckAll.setText(!checkAll ? R.string.check_all : R.string.check_zero);
    }

    public void setChooseCount(int count) {
        // Formats the count into the choose_music_num_tip string; for example, 3 fills its
        // placeholder with 3.
        this.tvChooseCount.setText(String.format(this.resources.getString(R.string.choose_music_num_tip), count));
    }

    /**
     * Also clears the music selection, so leaving by cancel, the back key or after deletion starts
     * the next session with nothing selected.
     */
    public void exitChooseMode() {
        this.flTop.setVisibility(View.VISIBLE);
        this.flChoose.setVisibility(View.INVISIBLE);
        this.rlBottom.setVisibility(View.VISIBLE);
        this.coverImage.setVisibility(View.VISIBLE);
        this.rlDelete.setVisibility(View.INVISIBLE);
        if (this.musicFragment != null) {
            this.musicFragment.clearSelection();
        }

    }

    /**
     * Acts only on the music page. Example: with every item selected, isChecked is true, so the
     * label switches to check_all, every item is deselected and delete is disabled.
     */
    public void toggleCheckAll() {
        Integer currentIndex = Integer.valueOf(this.viewPager.getCurrentItem());
        if (currentIndex == 0 && this.musicFragment != null) {
            boolean isChecked = this.musicFragment.isAllSelected();
            this.setCheckAllText(!isChecked);
            this.musicFragment.selectAll(!isChecked);
            this.setDeleteEnabled(!isChecked);
        }

    }

    public void showDeleteDialog() {
        // The window is dimmed to 0.7 alpha while the popup shows; the dismiss listener is
        // attached after the popup is shown.
        this.deleteDialog = new DeleteBottomPopup(this.activity, this.getString(R.string.delete_music_confirm), new HomeButtonClickListener(this));
        this.deleteDialog.showAtLocation((View) this.findViewById(R.id.main_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        this.layoutParams = this.getWindow().getAttributes();
        this.layoutParams.alpha = 0.7F;
        this.getWindow().setAttributes(this.layoutParams);
        this.deleteDialog.setOnDismissListener(new HomePopupDismissListener(this));
    }

    public void dismissDeleteDialog() {
        if (this.deleteDialog != null && this.deleteDialog.isShowing()) {
            this.deleteDialog.dismiss();
        }

    }

    /**
     * Deletes before exiting, because exitChooseMode clears the selection and a delete run
     * afterwards would find nothing selected.
     */
    public void cancelChooseMode() {
        Integer currentIndex = Integer.valueOf(this.viewPager.getCurrentItem());
        if (currentIndex == 0 && this.musicFragment != null) {
            this.musicFragment.deleteSelected();
        }

        this.exitChooseMode();
    }

    @Override
    public void onClick(View view) {
        // The tab labels move the pager: music is page 0 and lamp light is page 1.
        switch (view.getId()) {
            case R.id.iv_play_status:
                togglePlayStatus(this.app);
                break;
            case R.id.rl_bottom:
                this.openPlayMusicPage();
                break;
            case R.id.tv_cancel:
                this.exitChooseMode();
                break;
            case R.id.tv_check_all:
                this.toggleCheckAll();
                break;
            case R.id.tv_delete:
                this.showDeleteDialog();
                break;
            case R.id.tv_lamp_light:
                this.viewPager.setCurrentItem(1);
                break;
            case R.id.tv_music:
                this.viewPager.setCurrentItem(0);
        }

    }

    /**
     * Sends Pause when the cached runtime info says music is playing, and Play otherwise. It does
     * nothing when not logged in or when no runtime info or music is known.
     */
    public static void togglePlayStatus(LedLightApplication app) {
        if (app.isLoginSuccess()) {
            // getBoxInfo is used without a null check. resetMusicInfo(false) sets the
            // holder to null, and it is set again only by the next runtime-info reply.
            RuntimeInfo runtimeInfo = app.getBoxInfo().getRuntimeInfo();
            if (runtimeInfo != null) {
                Music music = runtimeInfo.getMusic();
                if (music != null) {
                    boolean isPlaying = music.getPlayStatus() == EnumBox.ePlayStatusType.Play.value();
                    MediaOperateRequest request = new MediaOperateRequest();
                    request.setType(isPlaying ? EnumBox.eMediaOperateType.Pause : EnumBox.eMediaOperateType.Play);
                    ProtocolEntity entity = PacketBuilder.createTextPayload("000000000000", AppConfig.defaultMac, request);
                    app.sendEntity(entity, true);
                }
            }
        }

    }

    /**
     * Opens DeviceSettingActivity; afterInit does not wire it to any view.
     */
    public void onclickSetting(View view) {
        Intent intent = new Intent(this.activity, DeviceSettingActivity.class);
        this.startActivity(intent);
    }

    /**
     * Starts the player with activity_down_to_up as the enter animation and activity_stay as the
     * exit animation.
     */
    private void openPlayMusicPage() {
        Intent intent = new Intent(this.activity, PlayMusicActivity.class);
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.activity_down_to_up, R.anim.activity_stay);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the delete bar is visible, any key leaves choose mode and is consumed; otherwise
        // the base class handles the key.
        if (this.rlDelete.getVisibility() == View.VISIBLE) {
            this.exitChooseMode();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.isUpdateActivityOpened = false;
    }

    @Override
    protected void onDestroy() {
        // Pending main-handler runnables are dropped so none of them touch views after
        // destruction, and the receiver registered in initData is released.
        super.onDestroy();
        this.mainHandler.removeCallbacksAndMessages((Object) null);
        this.app.resetAll();
        this.activity.unregisterReceiver(this.downloadReceiver);
    }

    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager myDownloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
            String action = intent.getAction();
            // Only the completion whose id equals the stored download id is processed. Its local
            // file is installed when the path is present and the file exists.
            if ("android.intent.action.DOWNLOAD_COMPLETE".equals(action)) {
                DownloadManager.Query query = new DownloadManager.Query();
                long myDownLoadId = intent.getLongExtra("extra_download_id", 0L);
                long downloadId = (Long) SharedPrefs.getSharedValue(HomeActivity.this.activity, AppConfig.downloadIdKey, 0L);
                if (downloadId == myDownLoadId) {
                    query.setFilterById(new long[]{myDownLoadId});
                    Cursor cursor = myDownloadManager.query(query);
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex("local_filename");
                        String filePath = cursor.getString(columnIndex);
                        if (filePath != null) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                ApkInstaller.installApk(HomeActivity.this.activity, file);
                            }

                        }
                    }
                }

            }
        }
    }

    /**
     * getCount returns pageCount, so only pages 0 and 1 are requested. FragmentPagerAdapter calls
     * getItem only when the fragment manager does not already hold that page's fragment.
     */
    class HomePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        public HomePagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            BaseFragment fragment = null;
            switch (index) {
                case 0:
                    // The field is assigned only here; when the fragment manager restores page 0
                    // instead of building it, musicFragment stays null.
                    HomeActivity.this.musicFragment = MusicHallFragment.newInstance();
                    fragment = HomeActivity.this.musicFragment;
                    break;
                case 1:
                    fragment = LampLightFragment.newInstance();
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return HomeActivity.this.pageCount;
        }
    }
}
