/*
 * Sends a probe through the application to every stored CenterControl device when started on
 * network type 1. The list comes from the app database. When the start intent carries
 * deviceShouldFirstQuery, the device whose identify matches the last operated one saved in shared
 * preferences is moved to the head of the list, so it is contacted first. Each start command
 * repeats the whole pass.
 */
package com.pd.plugin.pd.led.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.util.LogUtil;
import com.pd.plugin.pd.led.util.NetworkUtil;
import com.pd.plugin.pd.led.util.SharedPrefs;

import java.util.List;

/**
 * 连接来检查来当前添加的设备是否在同一个wifi下面
 */
public class ConnectCheckService extends Service{

	protected LedLightApplication app;

	@Override
	public void onCreate() {
		super.onCreate();
		app = (LedLightApplication) getApplication();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		checkDevices(intent);
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void checkDevices(Intent intent) {
		LogUtil.logError(getClass(), "intent=======" + intent);
		// Android passes a null intent when it recreates a sticky service. That case and any
		// network type other than 1 end the pass without sending.
		if (intent == null || NetworkUtil.getNetworkType(getApplicationContext()) != 1) {
			return;
		}
		boolean shouldFirstQuery = intent.getBooleanExtra("deviceShouldFirstQuery", false);
		List<CenterControl> deviceList = app.getDbHelper().queryAll(CenterControl.class);
		String lastOperateDeviceIdentify = (String) SharedPrefs.getSharedValue(app, "lastOperateDeviceIdentify", "");
		int index = -1;
		for (int i = 0; i < deviceList.size(); i++) {
			if (deviceList.get(i).getDeviceIdentify().equals(lastOperateDeviceIdentify)) {
				index = i;
				break;
			}
		}
		// Example: for [A, B, C] with C last operated, index is 2, and removing C then inserting
		// it at 0 gives [C, A, B]. Without the flag, or with no match (index -1), database order
		// is kept.
		if (shouldFirstQuery && index != -1) {
			CenterControl device = deviceList.get(index);
			deviceList.remove(index);
			deviceList.add(0, device);
		}
		
		for (int i = 0; i < deviceList.size(); i++) {
			CenterControl device = deviceList.get(i);
			app.sendToTarget(device.getIp(), device.getPort());
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
