/*
 * Reacts to connectivity-change broadcasts by classifying the network with NetworkUtil and
 * resetting the application's shared state. A type of 0 only resets. A type of 1 resets and then,
 * if an activity is on the app's activity stack, starts ConnectCheckService from it with the flag
 * that puts the last operated device first. Any other type changes nothing.
 */
package com.pd.plugin.pd.led.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.service.ConnectCheckService;
import com.pd.plugin.pd.led.util.NetworkUtil;

/**
 * Wifi网络状态广播接收器
 */
public class NetworkStatusReceiver extends BroadcastReceiver {
	
	private static String CONNECTIVITY_ACTION = ConnectivityManager.CONNECTIVITY_ACTION;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(CONNECTIVITY_ACTION)) {
			int netType = NetworkUtil.getNetworkType(context.getApplicationContext());
			switch (netType) {
				case 0:
					handleDisconnected(context);
					break;
				case 1:
					handleConnected(context);
					break;
			}
		}
	}
	
	private void handleDisconnected(Context context) {
		LedLightApplication app = (LedLightApplication) context.getApplicationContext();
		app.resetAll();
	}
	
	private void handleConnected(Context context) {
		LedLightApplication app = (LedLightApplication) context.getApplicationContext();
		// currentActivity yields null on an empty stack, and then no device check is started.
		Activity activity = app.getActivityStack().currentActivity();
		app.resetAll();
		if (activity != null) {
			Intent intent = new Intent(activity, ConnectCheckService.class);
			// ConnectCheckService reads this extra to move the last operated device to the front
			// of its query order.
			intent.putExtra("deviceShouldFirstQuery", true);
			activity.startService(intent);
		}
	}
	
}
