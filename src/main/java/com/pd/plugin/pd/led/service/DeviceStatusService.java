/*
 * Polls a set of devices every 5 seconds and turns their replies into status JSON, which is
 * broadcast to the host only when it differs from the stored status. onStartCommand replaces the
 * device list and phone MAC and starts the timer once. StatusPollTask then calls pollDevices,
 * which marks devices silent for more than 10 seconds as offline and sends each device a status
 * query. Replies arrive through EventBus as a ProtocolEntity or a StatusMessage. Each path stores
 * the new JSON in the device's realTimeData after comparing it with the old one through
 * isSameStatus. The static weak instance lets the plugin receiver pause the running service.
 */
package com.pd.plugin.pd.led.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.pd.plugin.device.DeviceInfo;
import com.pd.plugin.device.StatusMessage;
import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.protocol.Cmd;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.LogUtil;
import com.pd.plugin.pd.led.util.StatusQueryUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceStatusService extends Service {
    private static final String TAG = DeviceStatusService.class.getName();

    /**
     * When true, onProtocolEntity drops every reply, while polling and StatusMessage events go on.
     */
    private boolean paused;
    /**
     * Source MAC for outgoing queries; pollDevices sends nothing while it is null or empty.
     */
    private String phoneMac;
    /**
     * Created only on the first start command, so later starts swap the device list without adding
     * more schedules to the one TimerTask.
     */
    private Timer timer;
    /**
     * Replaced in onStartCommand under the service lock, which pollDevices also holds. Each
     * DeviceInfo carries its own last update time and last status JSON.
     */
    private ArrayList<DeviceInfo> devices = new ArrayList<>();
    private LedLightApplication application;

    private TimerTask statusTask = new StatusPollTask(this);

    /**
     * Weak handle to the live service, set in onCreate and cleared in onDestroy, read by
     * PluginBroadcastReceiver to pause it.
     */
    public static WeakReference<DeviceStatusService> instance;

    /**
     * 定时查询设备状态，超过10秒未更新的设备按离线状态处理
     */
    final synchronized void pollDevices() {
        if (!TextUtils.isEmpty(phoneMac)) {
            for (DeviceInfo device : devices) {
                String deviceMac = device.getMac().replace(":", "");
                String deviceName = device.getName();
                // Example: a device last updated at t and polled at t+10001 ms gets an offline
                // status. onTranfersEntity broadcasts it only if it differs from the stored
                // status, and it also stamps the update time, so a silent device is marked again
                // only after another 10 s.
                if (System.currentTimeMillis() - device.getUpdateTime() > 10000L) {
                    onTranfersEntity(new StatusMessage(deviceName, deviceMac, null, device.getIdentify(), false, false, false, false, 0));
                }
                ProtocolEntity entity = new ProtocolEntity();
                entity.setBody(null);
                entity.setCheckCode("D5AD");
                entity.setCmd(Cmd.cmd_status);
                entity.setFlag(entity.setFlagNeddAnswer((byte) 1));
                entity.setSrcMac(phoneMac);
                // The destination keeps the colon form of the MAC, while status messages and reply
                // matching use it with the colons removed.
                entity.setDestMac(device.getMac());
                entity.setDeviceIp(null);
                // The query built above is sent to the device address.
                StatusQueryUtil.sendQuery(this, device.getAddress(), entity);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = new WeakReference<DeviceStatusService>(this);
        // Registration here and unregistration in onDestroy tie EventBus delivery to the service's
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves the previous device list, phone MAC and timer as they are.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (application == null) {
            application = (LedLightApplication) getApplication();
        }
        ArrayList<DeviceInfo> listData = intent.getParcelableArrayListExtra("listKeyName");
        phoneMac = intent.getStringExtra("phoneKeyName");
        // The swap holds the same lock as pollDevices, so a poll never walks a half-filled list.
        synchronized (this) {
            devices.clear();
            devices.addAll(listData);
        }
        if(timer == null){
            timer = new Timer();
            // The first poll runs at once (delay 0), then one runs every 5000 ms at a fixed rate.
            timer.scheduleAtFixedRate(statusTask, 0L, 5000L);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public void setPaused(boolean paused){
        this.paused = paused;
    }


    @Subscribe
    public void onProtocolEntity(ProtocolEntity entity){
        if(paused){return;}

        // Only the first device whose MAC, with colons removed, matches the reply's source MAC
        // ignoring case handles the reply, e.g. AA:BB:CC:DD:EE:FF matches aabbccddeeff. A reply
        // from an unknown MAC is ignored.
        int count = devices.size();
        for (int i = 0; i < count; i++) {
            DeviceInfo device = devices.get(i);
            if (device.getMac().replace(":", "").equalsIgnoreCase(entity.getSrcMac())) {
                // Type -1 builds a status with every flag false and no IP, but it still counts as
                // contact, so the update time is refreshed and the 10 s offline check is held off.
                if(entity.getType() == -1){
                    String deviceName = device.getName();
                    String deviceMac = entity.getSrcMac();
                    String deviceIdentify = device.getIdentify();
                    StatusMessage statusMessage = new StatusMessage(deviceName, deviceMac, null, deviceIdentify, false, false, false,false, 0);
                    device.setUpdateTime(System.currentTimeMillis());
                    String jsonStr = statusMessage.toJson();
                    String deviceRealTimeData = device.getRealTimeData();
                    // The stored JSON is parsed and its statusData is compared with the new
                    // status. The new JSON is stored either way, and the host is told only on a
                    // change. With nothing stored yet, the first status is stored and broadcast.
                    // If the stored JSON lacks statusData, neither happens.
                    if (deviceRealTimeData != null) {
                        try {
                            JSONObject object = new JSONObject(deviceRealTimeData);
                            if (object.has("statusData")) {
                                String realTimeStr = object.getString("statusData");
                                StatusMessage realMsg = JsonUtil.getInstance().fromJson(realTimeStr, StatusMessage.class);
                                if (realMsg.isSameStatus(statusMessage)) {
                                    device.setRealTimeData(jsonStr);
                                } else {
                                    device.setRealTimeData(jsonStr);
                                    broadcastStatus(jsonStr);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        device.setRealTimeData(jsonStr);
                        broadcastStatus(jsonStr);
                    }

                }else {
                    handleStatus(entity, device);
                }
                return;
            }
        }

    }

    @Subscribe
    public void onTranfersEntity(StatusMessage innerMsg) {
        // Uses the same store-and-broadcast-on-change logic as replies, but is keyed on the
        // message's own MAC and runs even while paused. pollDevices also calls it directly for
        // offline statuses.
        int count = devices.size();
        for (int i = 0; i < count; i++) {
            DeviceInfo device = devices.get(i);
            String deviceMac = device.getMac().replace(":", "");
            String jsonStr = innerMsg.toJson();
            if (deviceMac.equalsIgnoreCase(innerMsg.getDeviceMac())) {
                String deviceRealTimeData = device.getRealTimeData();
                if (deviceRealTimeData != null) {
                    try {
                        JSONObject object = new JSONObject(deviceRealTimeData);
                        if (object.has("statusData")) {
                            String realTimeStr = object.getString("statusData");
                            StatusMessage realMsg = JsonUtil.getInstance().fromJson(realTimeStr, StatusMessage.class);
                            if(realMsg.isSameStatus(innerMsg)){
                                device.setRealTimeData(jsonStr);
                            }else {
                                device.setRealTimeData(jsonStr);
                                broadcastStatus(jsonStr);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    device.setRealTimeData(jsonStr);
                    broadcastStatus(jsonStr);
                }
                // Stamping here restarts the 10 s window that pollDevices checks.
                device.setUpdateTime(System.currentTimeMillis());
                break;
            }
        }

    }
    private void handleStatus(ProtocolEntity entity, DeviceInfo device) {
        boolean isOnline = false;
        // Only status-command replies are used, and other commands are ignored. The reply's bound
        // flag becomes the online value, the reply's IP is kept, and the fifth constructor flag is
        // true, where the offline and type -1 paths pass false.
        if (entity.getCmd() == Cmd.cmd_status.num()) {
            isOnline = entity.getFlagIsBound();
            String deviceName = device.getName();
            String deviceMac = entity.getSrcMac();
            String deviceIp = entity.getDeviceIp();
            String deviceIdentify = device.getIdentify();
            StatusMessage statusMessage = new StatusMessage(deviceName, deviceMac, deviceIp, deviceIdentify, true, isOnline,false,false, 0);

            String jsonStr = statusMessage.toJson();
            String deviceRealTimeData = device.getRealTimeData();
            if (deviceRealTimeData != null) {
                try {
                    JSONObject object = new JSONObject(deviceRealTimeData);
                    if (object.has("statusData")) {
                        String realTimeStr = object.getString("statusData");
                        StatusMessage realMsg = JsonUtil.getInstance().fromJson(realTimeStr, StatusMessage.class);
                        if(realMsg.isSameStatus(statusMessage)){
                            device.setRealTimeData(jsonStr);
                        }else {
                            device.setRealTimeData(jsonStr);
                            broadcastStatus(jsonStr);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                device.setRealTimeData(jsonStr);
                broadcastStatus(jsonStr);
            }

            LogUtil.logDebug(TAG, jsonStr);
        }
    }

    private void broadcastStatus(String jsonStr){
        // Sends the JSON as a global broadcast with this action, under the hostReceiverKeyName
        // extra.
        Intent intent = new Intent("com.pd.plugin.host");
        intent.putExtra("hostReceiverKeyName", jsonStr);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // Stops the polling, which would otherwise go on after the host's stop.
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
        // Clearing and nulling the static handle keeps PluginBroadcastReceiver from pausing a
        // destroyed service.
        instance.clear();
        instance = null;
        super.onDestroy();
    }

}
