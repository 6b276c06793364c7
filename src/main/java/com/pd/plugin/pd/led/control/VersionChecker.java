/*
 * Builds a version-check query from the versions cached in the application, sends it as a GET
 * through OkHttpUtils, and lets VersionCheckCallback report the answer to the listener. check()
 * stores the requested component bits in pendingFlags, which the callback reads when the reply
 * arrives, so a later check() overwrites what an earlier pending reply will see.
 */
package com.pd.plugin.pd.led.control;

import android.util.Log;

import com.pd.led.box.bean.protocol.DeviceInfo;
import com.pd.led.box.bean.protocol.DeviceStatus;
import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.entity.UpgradeResponse;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.ApiUrl;
import com.pd.plugin.pd.led.util.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

public class VersionChecker{

	String tag = this.getClass().getSimpleName();
	LedLightApplication app;
	VersionCheckListener listener = null;
	/**
	 * Components requested by the latest sent check(): 0x01 app, 0x02 zk, 0x04 bt.
	 */
	int pendingFlags = 0;
	ProtocolEntity lastEntity = null;
	
	public VersionChecker(LedLightApplication app, VersionCheckListener listener){
		this.app = app;
		this.listener = listener;
	}
	
	public void check(){
		int typeFlag = 0;
		boolean checkApp = false;
		boolean checkZK = false;
		boolean checkBt = false;
		// The app's own version is the installed one; nothing else sets it.
		app.setCurrentIndex(ApiUrl.getVersionCode(app));
		// The app bit is set for any non-zero version, negatives included, while the zk and bt
		// bits need a positive cached value.
		if (app.getCurrentIndex() != 0){
			typeFlag = typeFlag | 0x0001;
			checkApp = true;
		}
		if (app.getCurrentPosition() > 0){
			typeFlag = typeFlag | 0x0002;
			checkZK = true;
		}
		if (app.getCurrentSubIndex() > 0){
			typeFlag = typeFlag | 0x0004;
			checkBt = true;
		}
		// With no bits set nothing is sent and pendingFlags keeps its previous value.
		if (typeFlag <= 0){
			if (app.debug)
				Log.d(tag, "该次版本检查执行无效 没有合适的检查值 缓存中Box版本：" + app.getCurrentPosition() + " 缓存中App版本：" + app.getCurrentIndex() + " 缓存中Bt版本：" + app.getCurrentSubIndex());
			return;
		}
		this.pendingFlags = typeFlag;
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		params.put("cmd", 0x141);
		params.put("type", typeFlag);
		params.put("platform", 1);
		params.put("app_id", 20);
		
		// Each version parameter is added only for a component whose bit is set; for example app
		// 12 and bt 3 with no positive zk value give type 5 with app_ver and bt_ver only.
		if (checkApp)
			params.put("app_ver", app.getCurrentIndex());
		if (checkZK)
			params.put("zk_ver", app.getCurrentPosition());
		if (checkBt)
			params.put("bt_ver", app.getCurrentSubIndex());
		
		// box_app_id is always sent, falling back to 0 when the device status or its device info
		// is missing.
		int boxAppId = 0;
		DeviceStatus deviceStatus = app.getDeviceStatus();
		if (deviceStatus != null){
			DeviceInfo deviceInfo = deviceStatus.getDeviceInfo();
			if (deviceInfo != null){
				boxAppId = deviceInfo.getAppId();
			}
		}
		params.put("box_app_id", boxAppId);
		
		String url = ApiUrl.buildCmd321Url(params);
		
		LogUtil.logDebug(tag, "检查更新连接:" + url);
		OkHttpUtils.
			get().
			url(url).
			tag(null).
			build().
			execute(new VersionCheckCallback(this));
	}
	
	public interface VersionCheckListener{
		/**
		 * App升级事件回调
		 * @param success 成功获取升级信息
		 * @param verCode 版本编号
		 * @param verText 版本文字描述
		 */
		public abstract void onAppVersion(boolean success, int verCode, String verText, String url, String tips, boolean forceUpgrade, UpgradeResponse.UpgradeData.AppVersion appVersion);
		
		/**
		 * Zk升级事件回调
		 * @param success 成功获取升级信息
		 * @param verCode 版本编号
		 * @param verText 版本文字描述
		 */
		public abstract void onZkVersion(boolean success, int verCode, String verText, String url, String tips, boolean forceUpgrade, UpgradeResponse.UpgradeData.ZkVersion zkVersion);
		
		/**
		 * Bt升级事件回调
		 * @param success 成功获取升级信息
		 * @param verCode 版本编号
		 * @param verText 版本文字描述
		 */
		public abstract void onBtVersion(boolean success, int verCode, String verText, String url, String tips, boolean forceUpgrade, UpgradeResponse.UpgradeData.BtVersion btVersion);
	}
}
