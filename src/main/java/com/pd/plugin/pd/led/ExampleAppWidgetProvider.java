/*
 * Drives a home-screen widget that shows a cover image and a play/pause button. A static set of
 * widget ids feeds updateWidgets, which redraws each widget. onUpdate fills the set, onDeleted
 * trims it, and it is refilled from AppWidgetManager when empty. A button tap comes back as a
 * CATEGORY_ALTERNATIVE broadcast with data "custom:1". onReceive routes it to togglePlayback,
 * which either opens SplashActivity or sends a play or pause request through the application and
 * then redraws. A separate service is started when the first widget is enabled and stopped when
 * the last is disabled.
 */
package com.pd.plugin.pd.led;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.pd.led.box.bean.protocol.MediaOperateRequest;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.led.box.common.EnumBox;
import com.pd.plugin.pd.led.activity.SplashActivity;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.AppConfig;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

public class ExampleAppWidgetProvider extends AppWidgetProvider {

	/**
	 * Static because each broadcast can reach a fresh provider instance, while the ids must
	 * survive between broadcasts. It holds boxed Integer ids.
	 */
	static private Set widgetIds = new HashSet();
	/**
	 * With a single entry, nextInt(1) always yields index 0, so every widget shows this image.
	 */
	private static final int[] coverImages = new int[] {R.drawable.music_cover_default};

	private boolean debugLogging = false;
	private RemoteViews remoteViews;
	protected LedLightApplication app;
	protected Resources resources;

	/**
	 * Static play/pause state kept only on this side. It is flipped on each tap sent and decides
	 * both the next request and the button label.
	 */
	private static boolean isPlaying;

	/** 启用小控件时启动、停用时停止的服务Intent */
	private final Intent serviceIntent = new Intent("android.appwidget.action.EXAMPLE_APP_WIDGET_SERVICE");

	/** 用来更新界面的Action常量：更新所有的应用小控件 */
	private final String updateAction = "com.example.widget.UPDATE_ALL";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Log.d("AppWidgetProvider", "onUpdate(): appWidgetIds.length=" + appWidgetIds.length);
		for (int id : appWidgetIds) {
			widgetIds.add(id);
		}
		logWidgetIds();
		// Redraws every known widget, not just the ids in this call.
		updateWidgets(context, appWidgetManager, widgetIds);
	}

	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
			Bundle newOptions) {
		Log.d("AppWidgetProvider", "onAppWidgetOptionsChanged");
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		Log.d("AppWidgetProvider", "onDeleted(): appWidgetIds.length=" + appWidgetIds.length);
		for (int id : appWidgetIds) {
			// Integer autoboxing lets Set.remove(Object) drop the matching boxed id.
			widgetIds.remove(id);
		}
		logWidgetIds();
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onEnabled(Context context) {
		Log.d("AppWidgetProvider", "onEnabled");
		// A service intent must name its package since Android 5.0 (an implicit one throws).
		context.startService(serviceIntent.setPackage(context.getPackageName()));
		super.onEnabled(context);
	}

	@Override
	public void onDisabled(Context context) {
		Log.d("AppWidgetProvider", "onDisabled");
		// Uses the same explicit package as onEnabled, so the stop targets the service that was
		// started.
		context.stopService(serviceIntent.setPackage(context.getPackageName()));
		super.onDisabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Caches the application and resources on the first broadcast this instance handles.
		// togglePlayback needs app, and the cast requires the application to be a
		// LedLightApplication.
		if (app == null) {
			app = (LedLightApplication) context.getApplicationContext();
			resources = context.getResources();
		}
		String action = intent.getAction();
		Log.d("AppWidgetProvider", "OnReceive:Action: " + action);

		// Widget service通知的更新事件
		if (updateAction.equals(action)) {
			AppWidgetManager widgetMgr = AppWidgetManager.getInstance(context);
			this.updateWidgets(context, widgetMgr, widgetIds);
		}
		// 处理自定义的事件
		else if (intent.hasCategory(Intent.CATEGORY_ALTERNATIVE)) {
			Uri data = intent.getData();
			// For "custom:1" the scheme-specific part is "1". Data without a numeric part throws
			// NumberFormatException here.
			int buttonId = Integer.parseInt(data.getSchemeSpecificPart());
			if (buttonId == 1) {
				Log.d("AppWidgetProvider", "Button wifi clicked");
				togglePlayback(context);
				Toast.makeText(context, "Button Clicked", Toast.LENGTH_SHORT).show();
			}
		}
		// Widget自身管理的事件
		super.onReceive(context, intent);
	}

	private void togglePlayback(Context context) {
		// An empty activity stack is taken to mean no screen of the app is open, so the tap
		// launches the splash screen instead of sending a command.
		if (app.getActivityStack().size() == 0) {
			// 应用未运行时打开启动页
			Intent intent = new Intent(context, SplashActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

		} else {
			Log.d("AppWidgetProvider", "playOrPauseMusic1111");
			if(app.isLoginSuccess()) {
				Log.d("AppWidgetProvider", "playOrPauseMusic2222");
				Log.d("AppWidgetProvider", "playOrPauseMusic2222=========" + isPlaying);
				MediaOperateRequest mediaOperateRequest = new MediaOperateRequest();
				// While isPlaying is true a tap sends Pause, otherwise Play. Nothing is sent
				// unless login has succeeded.
				mediaOperateRequest.setType(isPlaying ? EnumBox.eMediaOperateType.Pause : EnumBox.eMediaOperateType.Play);
				ProtocolEntity deviceMonitorGet = PacketBuilder.createTextPayload("000000000000", AppConfig.defaultMac, mediaOperateRequest);
				// Flipped before the redraw below, so the label shows the new state. It does not
				// wait for any reply from the device.
				isPlaying = !isPlaying;
				app.sendEntity(deviceMonitorGet, true);

				AppWidgetManager widgetMgr = AppWidgetManager.getInstance(context);
				updateWidgets(context, widgetMgr, widgetIds);

				Log.d("AppWidgetProvider", "playOrPauseMusic3333=========" + isPlaying);
				Log.d("AppWidgetProvider", "playOrPauseMusic3333");
			}
		}
	}

	/**
	 * 更新所有的应用小控件
	 */
	private void updateWidgets(Context context, AppWidgetManager appWidgetManager, Set widgetIds) {
		Log.d("AppWidgetProvider", "updateAllAppWidgets(): size=" + widgetIds.size());
		// An empty set can mean the static state was lost. The ids are then recovered from
		// AppWidgetManager for this provider class. They are added to the static field, which is
		// the same set every shown caller passes in.
		if (widgetIds.size() == 0) {
			int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(),
					ExampleAppWidgetProvider.class.getName()));
			for (int id : ids) {
				ExampleAppWidgetProvider.widgetIds.add(id);
			}
		}
		Log.d("AppWidgetProvider", "updateAllAppWidgets(): size=" + widgetIds.size());
		// 随机显示一幅图片
		for (Iterator it = widgetIds.iterator(); it.hasNext();) {
			int id = (Integer) it.next();
			Random r = new Random();
			int index = r.nextInt(coverImages.length);
			if (debugLogging) {
				Log.d("AppWidgetProvider", "onUpdate(): index=" + index);
			}
			// One RemoteViews per provider instance is reused across all widgets and later calls,
			// so every widget gets the same layout and content.
			if (remoteViews == null) {
				remoteViews = new RemoteViews(context.getPackageName(), R.layout.example_appwidget);
			}
			// 加载图片
			remoteViews.setImageViewResource(R.id.iv_show, coverImages[index]);
			// add button event
			remoteViews.setTextViewText(R.id.btn_show, context.getString(isPlaying ? R.string.pause : R.string.play));
			// Each widget gets the same tap intent, button id 1, which onReceive recognises.
			remoteViews.setOnClickPendingIntent(R.id.btn_show, buildPendingIntent(context, 1));
			// 更新
			appWidgetManager.updateAppWidget(id, remoteViews);
		}
	}


	private PendingIntent buildPendingIntent(Context context, int buttonId) {
		Intent i = new Intent();
		i.setClass(context, ExampleAppWidgetProvider.class);
		i.addCategory(Intent.CATEGORY_ALTERNATIVE);
		i.setData(Uri.parse("custom:" + buttonId));
		// Request code 0 and the same intent on every call make the system hand back a matching
		// PendingIntent rather than creating distinct ones.
		return PendingIntent.getBroadcast(context, 0, i, 0);
	}

	private void logWidgetIds() {
		// debugLogging starts false and no shown code sets it, so this dump and the index log in
		// updateWidgets stay silent.
		if (debugLogging) {

			int total = widgetIds.size();
			Set<Integer> ids = widgetIds;
			Iterator<Integer> it = ids.iterator();
			Log.d("AppWidgetProvider", "total:" + total);
			while (it.hasNext()) {
				int id = it.next();
				Log.d("AppWidgetProvider", 0 + " -- " + id);
			}
		}
	}

}
