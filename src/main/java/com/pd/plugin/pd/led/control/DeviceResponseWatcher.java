/*
 * Turns device replies posted on EventBus into CenterControl entries for a callback, and ties that
 * listening to an Android receiver the caller registered. The constructor registers with EventBus,
 * so listening starts at once. Gson decodes each matching ProtocolEntity through ResponseTypeToken
 * into an ApiResponse that carries ServerInfo. cancel() ends both the EventBus subscription and
 * the receiver.
 */
package com.pd.plugin.pd.led.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.CountDownTimer;

import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.ServerInfo;
import com.pd.led.box.common.ByteCodes;
import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.callback.EntityCallback;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.JsonUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 监听设备响应的事件处理类
public class DeviceResponseWatcher {

    private Activity activity;
    private LedLightApplication application;
    private TimeoutTimer timer;
    /**
     * Held weakly so the watcher does not keep the callback's owner alive; once that owner is
     * collected, decoded devices are dropped.
     */
    private WeakReference<EntityCallback> listener;
    private BroadcastReceiver receiver;

    /**
     * Watches for device replies on EventBus until cancel(); cancel() also unregisters the
     * receiver the activity registered for this watch.
     */
    public DeviceResponseWatcher(Activity activity, LedLightApplication app, EntityCallback callback, BroadcastReceiver receiver) {
        this.activity = activity;
        this.application = app;
        this.listener = new WeakReference<>(callback);
        this.receiver = receiver;
        EventBus.getDefault().register(this);
    }

    /**
     * cancel() must only be called after activity and receiver are set, because it unregisters both
     * without checking them.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        activity.unregisterReceiver(receiver);

        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. It parses only packets that application.isDestMacEmpty accepts and
     * that carry the Kind1 command, the Mode1 sub-command and a body that isBytesPresent accepts.
     */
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
        // The type token keeps the full generic type ApiResponse<ServerInfo>, so Gson builds the
        // data field as a ServerInfo and the cast below holds.
        ApiResponse response = JsonUtil.getInstance().fromBytesResponse(bytes,
                new ResponseTypeToken(this));
        ServerInfo info = null;

        if (response.isSuccess()) {
            info = (ServerInfo) response.getData();
        }

        // A failed response, or one without an id, yields no entry. The MAC and IP come from the
        // packet, while the name, type, id and TCP port come from the decoded body.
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

    private void onTimeout() {
    }

    class TimeoutTimer extends CountDownTimer {
        DeviceResponseWatcher owner;

        @Override
        public void onTick(long millisUntilFinished) {
            owner.onTimeout();
        }

        @Override
        public void onFinish() {
        }

        protected TimeoutTimer() {
            super(0L, 0L);
        }
    }
}
