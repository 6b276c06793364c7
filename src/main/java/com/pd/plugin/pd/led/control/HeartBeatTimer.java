/*
 * Sends one prebuilt protocol entity through the application at a fixed interval: the constructor
 * validates its inputs and builds the entity, start() schedules a HeartBeatTask on a new Timer and
 * stop() cancels it. The task reads the entity, timer and application from this object's
 * package-private fields.
 */
package com.pd.plugin.pd.led.control;

import android.util.Log;

import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.AppConfig;

import java.util.Timer;

public class HeartBeatTimer {

	private String tag = this.getClass().getSimpleName();
	ProtocolEntity heartBeatEntity = null;
	private boolean debug = false;
	private long intervalMs = 0;
	Timer timer = null;

	LedLightApplication app;

	public HeartBeatTimer(LedLightApplication app, long intervalMs) {
		if (app == null || intervalMs < 1000) {
			throw new RuntimeException("application为空或者定时间隔小于1000");
		}
		this.app = app;
		this.intervalMs = intervalMs;
		this.debug = this.app.debug;
		this.buildEntity();
	}

	private void buildEntity() {
		if (this.heartBeatEntity == null) {
			this.heartBeatEntity = PacketBuilder.createCancelRequest("000000000000", AppConfig.defaultMac);
		}
	}

	/**
	 * 开始周期发送心跳包
	 */
	public void start() {
		if (this.debug) {
			Log.d(tag, "startSendHeartBeat");
		}
		//先停再启
		stop();
		// A cancelled Timer cannot be rescheduled, so each start() makes a new one after stop()
		// has dropped the old; repeated start() calls therefore do not stack timers.
		this.timer = new Timer();
		// First send after 1000 ms, then every intervalMs measured from the previous run; with
		// 5000 that is roughly 1 s, 6 s, 11 s.
		this.timer.schedule(new HeartBeatTask(this), 1000, intervalMs);
	}

	public void stop() {
		if (this.timer != null) {
			if (this.debug) {
				Log.d(tag, "stopSendHeartBeat");
			}
			this.timer.cancel();
		}
		this.timer = null;
	}

}
