/*
 * Searches for a wired device by broadcasting an add-type request, with optional address settings,
 * about once a second for 30 seconds. Replies posted on EventBus become CenterControl entries for
 * a callback. The constructor registers with EventBus and stop() unregisters, so stop() is needed
 * even if start() was never called. Replies are filtered and decoded as in DeviceResponseWatcher,
 * using WiredSearchTypeToken.
 */
package com.pd.plugin.pd.led.control;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.ServerInfo;
import com.pd.led.box.bean.protocol.WifiConfig;
import com.pd.led.box.common.ByteCodes;
import com.pd.led.box.common.EnumBox;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.callback.EntityCallback;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.JsonUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 发现设备的事件处理类
public class WiredDeviceSearch {
    private SearchTimer timer;
    private LedLightApplication application;
    /**
     * Held weakly, so replies decoded after the callback's owner is collected are dropped.
     */
    private WeakReference<EntityCallback> listener;
    private String ipAddress;
    private String netmask;
    private String gateway;
    private String targetMac;

    public WiredDeviceSearch(LedLightApplication app, EntityCallback callback, String ip, String mask, String gate, String mac) {
        this.application = app;
        this.listener = new WeakReference<>(callback);
        this.ipAddress = ip;
        this.netmask = mask;
        this.gateway = gate;
        this.targetMac = mac;
        EventBus.getDefault().register(this);
    }

    /**
     * Creates the timer only when none exists, then starts it; the first tick, and with it the
     * first broadcast, comes right away.
     */
    public void start() {
        startTimer();
        timer.start();
    }

    public void stop() {
        // Cancelling stops further broadcasts, and once the object is unregistered no more replies
        // reach it.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntity(ProtocolEntity entity) {
        if (application.isDestMacEmpty(entity)) {
            byte cmd = entity.getCmd();
            byte subCmd = entity.getSubCmd();
            byte[] body = entity.getBody();

            if (cmd == ByteCodes.Kind1 && subCmd == ByteCodes.Mode1 && application.isBytesPresent(body)) {
                parseResponse(entity, body);
            }
        }
    }

    private void parseResponse(ProtocolEntity entity, byte[] bytes) {
        ApiResponse response = JsonUtil.getInstance().fromBytesResponse(bytes,
                new WiredSearchTypeToken(this));
        ServerInfo info = null;

        if (response.isSuccess()) {
            info = (ServerInfo) response.getData();
        }

        // Only a successful reply with a non-null id gives an entry, and its MAC and IP come from
        // the packet itself.
        if (info != null && info.getId() != null) {
            CenterControl deviceEntity = new CenterControl();
            deviceEntity.setDeviceName(info.getName());
            deviceEntity.setDeviceType(info.getType());
            deviceEntity.setDeviceIdentify(info.getId());
            deviceEntity.setMac(entity.getSrcMac());
            deviceEntity.setIp(entity.getDeviceIp());
            deviceEntity.setPort(info.getTcpPort());

            if (listener != null && listener.get() != null) {
                listener.get().onEntity(deviceEntity);
            }
        }
    }

    private void startTimer() {
        if (timer == null) {
            timer = new SearchTimer();
        }
    }

    private void sendSearchRequest() {
        // Null or empty values are left unset. netmask goes into the Wi-Fi password field, gateway
        // into the BSSID field and ipAddress into the Wi-Fi name field.
        WifiConfig config = new WifiConfig();
        config.setAddType(EnumBox.eDeviceAddType.Wired);

        // Each value given goes into its own field, in the order the setup screen passes them
        // (name, password, key).
        if (!TextUtils.isEmpty(netmask)) {
            config.setWifiPwd(netmask);
        }

        if (!TextUtils.isEmpty(gateway)) {
            config.setBssid(gateway);
        }

        if (!TextUtils.isEmpty(ipAddress)) {
            config.setWifiName(ipAddress);
        }

        // The request is addressed to targetMac. Because the broadcaster is a singleton, it keeps
        // only the bytes from its first getInstance call, so later ticks resend those bytes until
        // the sender is closed.
        ProtocolEntity entity = PacketBuilder.createBroadcastMessage(targetMac, config);

        UdpBroadcastSender.getInstance(entity.getBytes()).send();
    }

    class SearchTimer extends CountDownTimer {

        public SearchTimer() {
            // 30,000 ms with a 1,000 ms interval makes onTick fire about once a second, for
            // roughly 30 broadcasts per search; onFinish does nothing.
            super(30 * 1000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendSearchRequest();
        }

        @Override
        public void onFinish() {
        }
    }
}
