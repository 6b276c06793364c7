/*
 * Holds process-wide state for the app and routes its traffic with LED central-control boxes. It
 * keeps the current target box (an id here, plus MAC, IP and port in AppConfig statics), a map of
 * known boxes to login flags, a device list mirrored in the database, lamp and playback state, and
 * upload-task progress. Outgoing packets pass through sendToDevice, which stamps header fields and
 * hands them to ConnectionManager with this object as the ControlCallback. The connection layer
 * calls back into the ControlCallback methods, which update the map, start or stop the heartbeat
 * and post EventBus events for screens. hasLightGroup and setHasLightGroup throw until
 * setCenterControlTarget has set the target id, and sendEntity does nothing while
 * AppConfig.defaultName is empty.
 */
package com.pd.plugin.pd.led;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.pd.led.box.bean.protocol.DeviceInfo;
import com.pd.led.box.bean.protocol.DeviceStatus;
import com.pd.led.box.bean.protocol.Music;
import com.pd.led.box.bean.protocol.RuntimeInfo;
import com.pd.led.box.bean.protocol.RuntimeInfoHolder;
import com.pd.led.box.common.EnumBox.eDeviceType;
import com.pd.led.box.common.EnumBox.eLampStatus;
import com.pd.led.box.common.EnumBox.ePlayStatusType;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.activity.CustomErrorActivity;
import com.pd.plugin.pd.led.activity.PlayMusicActivity;
import com.pd.plugin.pd.led.activity.SplashActivity;
import com.pd.plugin.pd.led.callback.ControlCallback;
import com.pd.plugin.pd.led.control.HeartBeatTimer;
import com.pd.plugin.pd.led.control.UdpSearchController;
import com.pd.plugin.pd.led.cache.DbManager;
import com.pd.plugin.pd.led.model.UploadedSong;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.entity.DeviceSettings;
import com.pd.plugin.pd.led.entity.UpgradeResponse;
import com.pd.plugin.pd.led.event.BoxEvent;
import com.pd.plugin.pd.led.event.EmptyEvent;
import com.pd.plugin.pd.led.protocol.ByteUtils;
import com.pd.plugin.pd.led.protocol.LightInfo;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.protocol.ProtocolEntityFactory;
import com.pd.plugin.pd.led.protocol.net.BoxConnection;
import com.pd.plugin.pd.led.protocol.net.ConnectionManager;
import com.pd.plugin.pd.led.protocol.net.KeyObject;
import com.pd.plugin.pd.led.util.ActivityStack;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.LogUtil;
import com.pd.plugin.pd.led.util.SharedPrefs;
import com.pd.plugin.pd.led.util.TextUtil;
import com.pd.plugin.pd.led.util.ToastUtils;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * getRefWatcher casts the application context to this class, so it works only when this class is
 * the process's Application.
 */
public class LedLightApplication extends Application implements ControlCallback {

    /**
     * Read in onCreate to set ToastUtils and LogUtil, to decide whether the crash screen is
     * installed and to set crash-report debug mode; changing it later does not touch those.
     */
    public boolean debug = false;
    long snCounter = 0;//包序号，按发送顺序逐次加1
    private String encoding = "UTF-8";
    private long timeStamp = 0L;
    /**
     * The RefWatcher returned by LeakCanary.install, handed out through getRefWatcher.
     */
    private RefWatcher imageLoader;
    private String remainingTime;
    private DbManager dbHelper;
    private ActivityStack activityStack;
    private HeartBeatTimer heartbeat = null;
    /**
     * Maps each known central-control box to whether it is logged in; the callbacks find entries
     * by IP, while removeCurrentDevice and updateCenterDevice find them by device identify.
     */
    private HashMap<CenterControl, Boolean> deviceStates;
    public final int lampNotAdded = eLampStatus.Lamp_NotAdd.value();
    public final int lampOn = eLampStatus.Lamp_On.value();
    public final int lampOff = eLampStatus.Lamp_Off.value();
    public final int lampOffline = eLampStatus.Lamp_Offline.value();
    /**
     * The live lamp status starts as offline until a device reports otherwise; the cached one
     * starts at 0, meaning not recorded yet, so HomeActivity seeds it from the first report.
     */
    private int lampStatus = lampOffline;
    private int lampStatusCache = 0;
    private int previousState = lampOffline;
    private boolean homeJump;
    private DeviceSettings settings;
    /**
     * Touched only through synchronized methods; a task counts as finished once its pinned flag is
     * set.
     */
    private List<UploadedSong> uploadTasks = new ArrayList<>();
    /**
     * All three stay -1 until set; onProtocol fills currentPosition with the device version code
     * and currentSubIndex with the Bluetooth version code.
     */
    private int currentIndex = -1;
    private int currentPosition = -1;
    private int currentSubIndex = -1;
    private boolean loginSuccess;
    /**
     * Upgrade details kept by setters; each stays null until set.
     */
    private UpgradeResponse.UpgradeData.AppVersion sceneInfo = null;
    private UpgradeResponse.UpgradeData.ZkVersion lampInfo = null;
    private UpgradeResponse.UpgradeData.BtVersion musicInfo = null;
    private RuntimeInfoHolder boxInfo;
    private eDeviceType deviceType = eDeviceType.Default;
    /**
     * Counts down the rest of the playing track; remainingTime holds the text it and
     * updatePlayTimer produce.
     */
    private PlayTimer playTimer;
    /**
     * In-memory copy of the LightInfo rows; getDevices loads it lazily and setDevices replaces
     * both copies.
     */
    private ArrayList<LightInfo> devices;
    /**
     * cancelControlTimer stops it and resets its UdpSearchController; its onFinish clears this
     * field itself.
     */
    private ControlTimer controlTimer;
    private ArrayList<String> pendingIps = new ArrayList<>();
    private DeviceStatus deviceStatus;
    /**
     * Id of the current target box, compared with CenterControl.getDeviceIdentify and used as the
     * prefix of preference keys.
     */
    private String centerControl;

    public String getCenterControl() {
        return centerControl;
    }

    public static RefWatcher getRefWatcher(Context context) {
        LedLightApplication app = (LedLightApplication) context.getApplicationContext();
        return app.imageLoader;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Done first so log and toast calls made during the rest of startup already follow the
        // flag.
        ToastUtils.debug = debug;
        LogUtil.debug = debug;
        MobclickAgent.setDebugMode(false);
        imageLoader = LeakCanary.install(this);
        // One shared client for OkHttpUtils: 10 s to connect, 60 s each for reads and writes.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .writeTimeout(60000, TimeUnit.MILLISECONDS).build();
        OkHttpUtils.initClient(httpClient);

        // Created here, so getDevices, isConnected and the other users must not run before
        // onCreate.
        dbHelper = DbManager.getInstance(this);
        activityStack = new ActivityStack();
        // Only in debug runs: a crash shows CustomErrorActivity, and restarting from it opens
        // SplashActivity.
        if (debug) {
            CustomActivityOnCrash.setRestartActivityClass(SplashActivity.class);
            CustomActivityOnCrash.setErrorActivityClass(CustomErrorActivity.class);
            CustomActivityOnCrash.setEventListener(new CrashEventListener());
            CustomActivityOnCrash.install(this);
        }
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", debug);

        MobclickAgent.setCatchUncaughtExceptions(true);

        FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY");
        deviceStates = new HashMap<>();

        // Created but not started; disconnect starts it after a login and stopHeartbeat drops it.
        heartbeat = new HeartBeatTimer(this, AppConfig.timeoutMillis);
        devices = new ArrayList<>();
    }

    public RuntimeInfoHolder getBoxInfo() {
        return boxInfo;
    }

    /**
     * Stores the holder, rebuilds or clears the play countdown from its music data, then adopts
     * the reported device type; an invalid type code leaves the previous type in place.
     */
    public void setBoxInfo(RuntimeInfoHolder boxInfo) {
        this.boxInfo = boxInfo;
        updatePlayTimer();
        if (boxInfo != null) {
            RuntimeInfo runtimeInfo = boxInfo.getRuntimeInfo();
            if (runtimeInfo != null) {
                int deviceType = runtimeInfo.getDeviceType();
                if (eDeviceType.isValid(deviceType)) {
                    setDeviceType(eDeviceType.parseObj(deviceType));
                }
            }
        }
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    @Override
    public void onProtocol(DeviceStatus deviceStatus) {
        this.deviceStatus = deviceStatus;
        if (deviceStatus != null) {
            DeviceInfo deviceInfo = deviceStatus.getDeviceInfo();
            if (deviceInfo != null) {
                setCurrentPosition(deviceInfo.getVersionCode());
                setCurrentSubIndex(deviceInfo.getBtVerCode());
            }
            RuntimeInfo runtimeInfo = deviceStatus.getRuntimeInfo();
            if (runtimeInfo != null) {
                int deviceType = runtimeInfo.getDeviceType();
                if (eDeviceType.isValid(deviceType)) {
                    setDeviceType(eDeviceType.parseObj(deviceType));
                }
            }
        }
    }

    /**
     * Loads from the database only while the list is empty, so an empty table is queried again on
     * each call; callers get the live list, and changes they make alter this cache.
     */
    public ArrayList<LightInfo> getDevices() {
        if (devices.size() == 0) {
            ArrayList<LightInfo> arrayList = dbHelper.queryAll(LightInfo.class);
            if (arrayList != null && arrayList.size() > 0) {
                devices.addAll(arrayList);
            }
        }
        return devices;
    }

    /**
     * Replaces both the memory list and the table; a null or empty list leaves both empty.
     */
    public void setDevices(List<LightInfo> lightInfos) {
        devices.clear();
        dbHelper.deleteAll(LightInfo.class);
        if (lightInfos != null && lightInfos.size() > 0) {
            devices.addAll(lightInfos);
            dbHelper.saveAll(lightInfos);
        }
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    /**
     * Three cases: no box info, music info, or box info without music; each ends with at most one
     * timer running.
     */
    public void updatePlayTimer() {
        // With no box info the timer stops and its text is cleared; if no timer was running the
        // old text is kept.
        if (boxInfo == null) {
            if (playTimer != null) {
                playTimer.cancel();
                playTimer = null;
                remainingTime = null;
            }
            return;
        }
        RuntimeInfo runtimeInfo = boxInfo.getRuntimeInfo();
        Music music = runtimeInfo != null ? runtimeInfo.getMusic() : null;
        if (music != null) {
            // Any old countdown is cancelled first so two timers never write remainingTime at
            // once.
            if (playTimer != null) {
                playTimer.cancel();
                playTimer = null;
            }
            if (music.getPlayStatus() == ePlayStatusType.Play.value()) {
                // Counts only what is left of the track, starting from the reported position.
                playTimer = new PlayTimer(music.getDuration(), music.getCurrentPos());
                playTimer.start();
            } else {
                // Paused or stopped shows a fixed value: duration 200000 and position 50000 leave
                // 150000 ms, shown as "-" plus the formatted 150000; equal values show "00:00".
                long time = music.getDuration() - music.getCurrentPos();
                if (time != 0) {
                    remainingTime = "-" + TextUtil.formatDuration(time);
                } else {
                    remainingTime = "00:00";
                }
            }
            return;
        }
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
            remainingTime = null;
        }
    }

    /**
     * Forgets every known box and every pending IP.
     */
    public void clearDeviceStates() {
        deviceStates.clear();
        pendingIps.clear();
    }

    /**
     * Besides cancelling, resets the search controller so it does not stay half-way through a
     * search.
     */
    public void cancelControlTimer() {
        if (controlTimer != null) {
            controlTimer.cancel();
            if (controlTimer.getFinishTarget() != null) {
                controlTimer.getFinishTarget().reset();
            }
            controlTimer = null;
        }
    }

    @Override
    public void onDeviceText(String identify, String ip) {
        CenterControl centerControl = null;
        Set<CenterControl> keys = deviceStates.keySet();
        for (CenterControl model : keys) {
            if (identify.equals(model.getDeviceIdentify())) {
                centerControl = model;
                break;
            }
        }
        if (centerControl != null) {
            //通过设备特征码即时更新数据库中IP地址
            ArrayList<CenterControl> list = dbHelper.queryWhere(CenterControl.class, "deviceIdentify", identify);
            if (list != null && list.size() > 0) {
                CenterControl tempModel = list.get(0);
                tempModel.setIp(ip);
                dbHelper.replace(tempModel);
            }
            sendToDevice(ProtocolEntityFactory.createProbe(ip, centerControl.getMac()), ip, AppConfig.port, false, false);
        }
    }

    @Override
    public boolean isConnected() {
        return activityStack.size() > 0;
    }

    @Override
    public void onDeviceDetail(String ip, int port, int request, String reason) {
        LogUtil.logDebug("canNotConnectBox", "canNotConnectBox ip:" + ip + " port:" + port + " type:" + request + " msg:" + reason);
        stopHeartbeat();
        EventBus.getDefault().post(new BoxEvent(BoxEvent.CONNECT_FAILED, reason));
    }

    @Override
    public void onDeviceValue(String ip, int port) {
        LogUtil.logDebug("connectBoxSuccByTcp", "connectBoxSuccByTcp ip:" + ip + " port:" + port);
        // Both this and onDeviceNumber answer by asking the box at that address for its status.
        reconnectDevice(ip, port);
    }

    @Override
    public void onDeviceNumber(String ip, int port) {
        LogUtil.logDebug("needReLoginTcpServer", "needReLoginTcpServer ip:" + ip + " port:" + port);
        reconnectDevice(ip, port);
    }

    /**
     * Finds the box by IP and sends it a status request with an all-zero source MAC and the box's
     * MAC; an IP not in the map is logged and ignored.
     */
    private void reconnectDevice(String ip, int port) {
        CenterControl tempModel = null;
        Set<CenterControl> keys = deviceStates.keySet();
        for (CenterControl model : keys) {
            if (ip.equals(model.getIp())) {
                tempModel = model;
                break;
            }
        }
        if (tempModel == null) {
            LogUtil.logDebug("connectBoxSuccByTcp", "connectBoxSuccByTcp ip:" + ip + " port:" + port + " tempModel == null");
            return;
        }
        sendToDevice(PacketBuilder.createStatusRequest("000000000000", tempModel.getMac()), ip, port, false, false);
    }

    @Override
    public void onDeviceFlag(String ip, boolean flag) {
        LogUtil.logError(getClass(), ip + (flag ? "获取到状态了" : "重连次数达到最大值"));
        CenterControl centerControl = null;
        if (!flag) {

            // 通过原始IP找到中控对象
            Set<CenterControl> keys = deviceStates.keySet();
            for (CenterControl model : keys) {
                if (ip.equals(model.getIp())) {
                    centerControl = model;
                    break;
                }
            }
            if (centerControl != null) { // 找到这个关联的中控,设置未登录成功
                deviceStates.put(centerControl, false);
            }
        } else {
            centerControl = null;
            Set<CenterControl> keys = deviceStates.keySet();
            for (CenterControl model : keys) {
                if (ip.equals(model.getIp())) {
                    centerControl = model;
                    break;
                }
            }
            if (centerControl != null) {
                deviceStates.put(centerControl, true);
            }
        }
        // Set from the flag even when no box matched the IP, then an EmptyEvent prompts
        // subscribers to re-read state.
        loginSuccess = flag;
        EventBus.getDefault().post(new EmptyEvent());
    }

    @Override
    public void disconnect() {
        Intent intent = new Intent();
        intent.setAction("sendLoginSuc");
        sendBroadcast(intent);
        startHeartbeat();
        EventBus.getDefault().post(new BoxEvent(BoxEvent.LOGIN_SUCCESS));
    }

    public void setDeviceState(CenterControl centerControl, boolean connect) {
        deviceStates.put(centerControl, connect);
    }

    public boolean isLoginSuccess() {
        return loginSuccess;
    }

    public HashMap<CenterControl, Boolean> getDeviceStates() {
        return deviceStates;
    }

    public DbManager getDbHelper() {
        return dbHelper;
    }

    public ActivityStack getActivityStack() {
        // Only null before onCreate has run.
        if (activityStack == null) {
            throw new IllegalStateException("mLActivityManager can't null," +
                    "please check it");
        }
        return activityStack;
    }

    public int getLampStatus() {
        return lampStatus;
    }

    public void setLampStatus(int lampStatus) {
        this.lampStatus = lampStatus;
    }

    public int getLampStatusCache() {
        return lampStatusCache;
    }

    /**
     * Besides storing the value, refreshes the disc on PlayMusicActivity if that screen is on the
     * stack.
     */
    public void setLampStatusCache(int lampStatusCache) {
        this.lampStatusCache = lampStatusCache;
        PlayMusicActivity playMusicActivity = (PlayMusicActivity) activityStack.findActivity(PlayMusicActivity.class);
        if (playMusicActivity != null) {
            playMusicActivity.updateDiscState();
        }
    }

    /**
     * The lamp status the disc of PlayMusicActivity last showed; kept apart from lampStatusCache
     * so recording it does not refresh the disc again.
     */
    public int getPreviousState() {
        return previousState;
    }

    public void setPreviousState(int previousState) {
        this.previousState = previousState;
    }

    /**
     * Back to the state before any device reported: live status offline, cached status not
     * recorded.
     */
    public void resetLampState() {
        lampStatus = lampOffline;
        lampStatusCache = 0;
    }

    public void setHomeJump(boolean homeJump) {
        this.homeJump = homeJump;
    }

    /**
     * The mode read by SettingsUtil.getSavedMode becomes the process-wide AppConfig.defaultMode.
     */
    public void setSavedMode(int mode) {
        AppConfig.defaultMode = mode;
    }

    /**
     * Built once from shared preferences, then the same object is returned, so later preference
     * writes are not seen here; missing strings default to "", ids and port to -1, language to 0.
     */
    public DeviceSettings getSettings() {
        if (settings == null) {
            settings = new DeviceSettings();
            settings.tcpServerIp = (String) SharedPrefs.getSharedValue(this, "tcpServerIp", "");
            settings.tcpServerPort = (Integer) SharedPrefs.getSharedValue(this, "tcpServerPort", -1);
            settings.tcpServerId = (Integer) SharedPrefs.getSharedValue(this, "tcpServerId", -1);
            settings.userId = (String) SharedPrefs.getSharedValue(this, "UserId", "");
            settings.authorCode = (String) SharedPrefs.getSharedValue(this, "AuthorCode", "");
            settings.gps = (String) SharedPrefs.getSharedValue(this, "gps", "");
            settings.language = (Integer) SharedPrefs.getSharedValue(this, "language", 0);
            settings.groupId = (Integer) SharedPrefs.getSharedValue(this, "groupId", -1);
            settings.appId = (Integer) SharedPrefs.getSharedValue(this, "appId", -1);
            settings.httpPro = (String) SharedPrefs.getSharedValue(this, "httpPro", "");
            settings.phoneMac = (String) SharedPrefs.getSharedValue(this, "phoneMac", "");
        }
        return settings;
    }

    /**
     * Each box keeps its own flag under its id plus "_hasLightGroup", e.g. "ABC_hasLightGroup" for
     * id "ABC"; false when never stored.
     */
    public boolean hasLightGroup() {
        if (centerControl == null)
            throw new IllegalStateException("Center Control IS NULL,Please Check that");
        return (boolean) SharedPrefs.getSharedValue(this, centerControl + "_hasLightGroup", false);
    }

    public void setHasLightGroup(boolean has) {
        if (centerControl == null)
            throw new IllegalStateException("Center Control IS NULL,Please Check that");
        SharedPrefs.putSharedValue(this, centerControl + "_hasLightGroup", has);
    }

    /**
     * Addresses the packet to the current target from AppConfig with an all-zero source MAC;
     * without a target IP it logs and sends nothing.
     */
    public void sendEntity(ProtocolEntity entity, Object... args) {
        if (TextUtils.isEmpty(AppConfig.defaultName)) {
            LogUtil.logError(getClass().getSimpleName(), "目标的IP为空");

            return;
        }
        entity.setSrcMac("000000000000");
        entity.setDestMac(AppConfig.defaultMac);
        entity.setDeviceIp(AppConfig.defaultName);

        sendToDevice(entity, AppConfig.defaultName, AppConfig.port, false, false);
    }

    /**
     * True only for a non-null entity whose destination MAC equals the string of twelve '0'
     * characters.
     */
    public boolean isDestMacEmpty(ProtocolEntity entity) {
        return entity != null && entity.getDestMac().equals("000000000000".replace(":", ""));
    }

    public boolean alwaysTrue(ProtocolEntity entity) {
        return true;
    }

    public boolean isBytesPresent(byte[] bytes) {
        return bytes != null;
    }

    public boolean isBytesAbsent(byte[] bytes) {
        return bytes == null;
    }

    /**
     * Sets the id here and writes MAC, IP and port into the AppConfig statics that sendEntity,
     * sendCurrentTarget and removeCenterDevice read.
     */
    public void setCenterControlTarget(String centerControl, String ip, int port, String mac) {
        this.centerControl = centerControl;
        AppConfig.defaultMac = mac;
        AppConfig.defaultName = ip;
        AppConfig.port = port;
    }

    /**
     * Every packet gets the same fixed header fields and the next sequence number; the connection
     * is keyed by IP and port, and replies come back through this object's callbacks.
     */
    public void sendToDevice(ProtocolEntity entity, String ip, int port, boolean asyncResponse, Object... args) {
        snCounter++;
        entity.setVersion((byte) 0X01);
        // The counter grows before use, so the first packet carries 1; only the low byte is sent,
        // so counter 256 gives 0 and 257 gives 1.
        entity.setSn((byte) (snCounter % 256));
        entity.setType((byte) 0xff);
        entity.setSubType((byte) 2);
        entity.setCheckCode("D5AD");
        KeyObject key = new KeyObject();
        key.serverIp = ip;
        key.port = port;
        // Logged after the header fields are set, so the hex shows the bytes as sent.
        LogUtil.logError("doHandle", "send$$$$$cmd===" + entity.getCmd() + ",getSubCmd===" + entity.getSubCmd() + ",data=====" +
                ByteUtils.bytesToHex(entity.getBytes()));
        ConnectionManager.getInstance().send(entity, key, asyncResponse, this, args);
    }

    /**
     * Only makes sure a connection to that address exists; no packet is sent.
     */
    public void sendToTarget(String ip, int port) {
        KeyObject key = new KeyObject();
        key.serverIp = ip;
        key.port = port;
        ConnectionManager.getInstance().ensureConnection(key, this);
    }

    /**
     * Asks the connection layer to reconnect to the current target; does nothing while no target
     * IP is set.
     */
    public void sendCurrentTarget() {
        if (TextUtils.isEmpty(AppConfig.defaultName)) {
            return;
        }
        KeyObject key = new KeyObject();
        key.serverIp = AppConfig.defaultName;
        key.port = AppConfig.port;
        ConnectionManager.getInstance().reconnect(key);
    }

    /**
     * Keeps every box but marks each as logged out; putting existing keys only replaces values, so
     * the keySet loop is not disturbed.
     */
    public void resetDeviceStates() {
        if (deviceStates != null && deviceStates.size() > 0) {
            for (CenterControl control : deviceStates.keySet()) {
                deviceStates.put(control, false);
            }
        }
    }

    /**
     * Drops pending IPs, stops any search timer, marks all boxes logged out, then closes every box
     * connection.
     */
    public void resetAll() {
        pendingIps.clear();
        cancelControlTimer();
        resetDeviceStates();
        stopTasks();
    }

    public void stopTasks() {
        BoxConnection.disconnectAll();
    }

    /**
     * Both an empty MAC and a null IP count as unset, so sendEntity and sendCurrentTarget do
     * nothing afterwards.
     */
    public void clearCenterControl() {
        centerControl = null;
        AppConfig.defaultMac = "";
        AppConfig.defaultName = null;
    }

    /**
     * Closes only the connection to the current target's IP and port.
     */
    public void removeCenterDevice() {
        KeyObject key = new KeyObject();
        key.serverIp = AppConfig.defaultName;
        key.port = AppConfig.port;
        BoxConnection.disconnect(key);
    }

    /**
     * Removes the map entry whose identify equals the current id; the loop breaks before the
     * remove, so the iteration is never disturbed.
     */
    public void removeCurrentDevice() {
        if (centerControl == null) return;
        CenterControl centerControlTemp = null;
        Set<CenterControl> keys = deviceStates.keySet();
        for (CenterControl model : keys) {
            if (model.getDeviceIdentify().equals(centerControl)) {
                centerControlTemp = model;
                break;
            }
        }
        if (centerControlTemp != null) {
            deviceStates.remove(centerControlTemp);
        }
    }

    /**
     * Order matters: the map entry and the connection are dropped while the id and IP are still
     * set, since removeCurrentDevice returns early without an id and removeCenterDevice reads the
     * IP; only then are they cleared and the heartbeat stopped.
     */
    public void resetCenterControl() {
        if (centerControl == null) return;
        removeCurrentDevice();
        removeCenterDevice();
        clearCenterControl();
        stopHeartbeat();
    }

    /**
     * Looks up the entry of the current target, not the argument's identify, copies the argument's
     * name into it and keeps its login flag; nothing changes when the current target is not in the
     * map.
     */
    public void updateCenterDevice(CenterControl torender) {
        if (torender == null) return;
        boolean keep = false;
        CenterControl centerControlTemp = null;
        Set<CenterControl> keys = deviceStates.keySet();
        for (CenterControl model : keys) {
            if (model.getDeviceIdentify().equals(centerControl)) {
                centerControlTemp = model;
                keep = deviceStates.get(centerControlTemp);
                break;
            }
        }
        if (centerControlTemp != null) {
            centerControlTemp.setDeviceName(torender.getDeviceName());
            deviceStates.put(centerControlTemp, keep);
        }
    }

    public void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Removes whatever sticky event of the argument's class is stored, even if it is a different
     * instance.
     */
    public void removeSticky(Object event) {
        Object stickyEvent = EventBus.getDefault().getStickyEvent(event.getClass());
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    /**
     * Replaces the whole task list; null or empty input leaves it empty.
     */
    public synchronized void setUploadTasks(List<UploadedSong> tasks) {
        uploadTasks.clear();
        if (tasks != null && tasks.size() != 0) {
            uploadTasks.addAll(tasks);
            LogUtil.logDebug("LedApplication", "添加上传任务 :" + uploadTasks.size() + "个");
        }
    }

    public synchronized int getUploadTaskCount() {
        return uploadTasks == null ? 0 : uploadTasks.size();
    }

    /**
     * Counts pinned tasks, e.g. three tasks with two pinned give 2.
     */
    public synchronized int getFinishedUploadCount() {
        int finished = 0;
        if (uploadTasks == null || uploadTasks.size() == 0) {
            finished = 0;
        } else {
            for (UploadedSong song : uploadTasks) {
                finished = song.isPinned() ? finished + 1 : finished;
            }
        }
        return finished;
    }

    /**
     * Returns the first unpinned task in list order, or null when the list is empty or every task
     * is done.
     */
    public synchronized UploadedSong getPendingUploadTask() {
        if (uploadTasks == null || uploadTasks.size() == 0) {
            return null;
        } else {
            for (UploadedSong song : uploadTasks) {
                if (!song.isPinned())
                    return song;
            }
            return null;
        }
    }

    /**
     * Marks every task whose URL matches, ignoring case; an empty URL is ignored, and the rebuilt
     * list holds the same tasks in the same order.
     */
    public synchronized void markUploadFinished(String url) {
        if (TextUtils.isEmpty(url)) return;
        List<UploadedSong> finishedTasks = new ArrayList<>();
        for (UploadedSong song : uploadTasks) {
            if (song.getUrl().equalsIgnoreCase(url)) {
                song.setPinned(true);
            }
            finishedTasks.add(song);
        }
        uploadTasks.clear();
        uploadTasks.addAll(finishedTasks);
    }

    /**
     * Builds a fresh timer when stopHeartbeat has dropped the old one, reading
     * AppConfig.timeoutMillis at that moment.
     */
    public void startHeartbeat() {
        if (heartbeat == null) {
            heartbeat = new HeartBeatTimer(this, AppConfig.timeoutMillis);
        }
        heartbeat.start();
    }

    /**
     * Dropping the timer means the next startHeartbeat builds a new one.
     */
    public void stopHeartbeat() {
        if (heartbeat != null) {
            heartbeat.stop();
        }
        heartbeat = null;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentSubIndex() {
        return currentSubIndex;
    }

    public void setCurrentSubIndex(int currentSubIndex) {
        this.currentSubIndex = currentSubIndex;
    }

    public UpgradeResponse.UpgradeData.AppVersion getSceneInfo() {
        return sceneInfo;
    }

    public void setSceneInfo(UpgradeResponse.UpgradeData.AppVersion sceneInfo) {
        this.sceneInfo = sceneInfo;
    }

    public UpgradeResponse.UpgradeData.ZkVersion getLampInfo() {
        return lampInfo;
    }

    public void setLampInfo(UpgradeResponse.UpgradeData.ZkVersion lampInfo) {
        this.lampInfo = lampInfo;
    }

    public UpgradeResponse.UpgradeData.BtVersion getMusicInfo() {
        return musicInfo;
    }

    public void setMusicInfo(UpgradeResponse.UpgradeData.BtVersion musicInfo) {
        this.musicInfo = musicInfo;
    }

    public eDeviceType getDeviceType() {
        return deviceType;
    }

    /**
     * Null becomes Default, so getDeviceType never returns null.
     */
    public void setDeviceType(eDeviceType deviceType) {
        if (deviceType == null) {
            this.deviceType = eDeviceType.Default;
        } else {
            this.deviceType = deviceType;
        }
    }

    /**
     * Ticks once a second over what remains of the track: duration 180000 and position 60000 make
     * it run for 120000 ms.
     */
    class PlayTimer extends CountDownTimer {

        private long duration;
        private long currentPos;

        public PlayTimer(long millisInFuture, long currentPos) {
            super(millisInFuture - currentPos, 1000);
            this.duration = millisInFuture;
            this.currentPos = currentPos;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long pos = duration - millisUntilFinished;
            remainingTime = TextUtil.formatDuration(pos);
            if (millisUntilFinished != 0) {
                remainingTime = "-" + TextUtil.formatDuration(millisUntilFinished);
            } else {
                remainingTime = "00:00";
            }
            PlayMusicActivity playMusicActivity = (PlayMusicActivity) getActivityStack().findActivity(PlayMusicActivity.class);
            if (playMusicActivity != null) {
                playMusicActivity.setCurrentTime(remainingTime);
            }
        }

        @Override
        public void onFinish() {
            remainingTime = TextUtil.formatDuration(duration);
            PlayMusicActivity playMusicActivity = (PlayMusicActivity) getActivityStack().findActivity(PlayMusicActivity.class);
            if (playMusicActivity != null) {
                playMusicActivity.setCurrentTime(remainingTime);
            }
        }
    }

    /**
     * Only logs each crash-screen event; it is installed only in debug runs.
     */
    static class CrashEventListener implements CustomActivityOnCrash.EventListener {

        @Override
        public void onLaunchErrorActivity() {
            Log.i("CustomEventListener", "onLaunchErrorActivity()");
        }

        @Override
        public void onRestartAppFromErrorActivity() {
            Log.i("CustomEventListener", "onRestartAppFromErrorActivity()");
        }

        @Override
        public void onCloseAppFromErrorActivity() {
            Log.i("CustomEventListener", "onCloseAppFromErrorActivity()");
        }
    }

    /**
     * Each tick asks the UdpSearchController to send a device-add-type request; when it finishes
     * it resets that controller and clears the app's reference to itself.
     */
    class ControlTimer extends CountDownTimer {
        UdpSearchController finishTarget;
        LedLightApplication app;

        protected ControlTimer() {
            super(0, 0);
        }

        public UdpSearchController getFinishTarget() {
            return finishTarget;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            finishTarget.sendDeviceAddType();
        }

        @Override
        public void onFinish() {
            finishTarget.reset();
            app.controlTimer = null;
        }
    }
}
