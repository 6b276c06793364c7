/*
 * Sends a status query entity to a device address on AppConfig.port through the application
 * object; no reply is returned here.
 */
package com.pd.plugin.pd.led.util;

import android.content.Context;

import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;

/**
 * 向设备查询状态：把状态查询包经 TCP 发到设备地址，回复照常经 EventBus 发出
 */
public class StatusQueryUtil {

	public static void sendQuery(Context context, String address, ProtocolEntity entity) {
		LedLightApplication app = (LedLightApplication) context.getApplicationContext();
		// The context's application must be a LedLightApplication, or this cast throws.
		app.sendToDevice(entity, address, AppConfig.port, false, false);
	}
}
