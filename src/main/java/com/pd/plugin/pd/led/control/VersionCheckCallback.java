/*
 * Receives the parsed UpgradeResponse for a VersionChecker request and reports it through the
 * checker's listener, one callback per component whose bit is set in the checker's pendingFlags.
 */
package com.pd.plugin.pd.led.control;

import android.util.Log;

import com.pd.plugin.pd.led.callback2.VersionCallback;
import com.pd.plugin.pd.led.entity.UpgradeResponse;
import com.pd.plugin.pd.led.util.JsonUtil;

import okhttp3.Call;

class VersionCheckCallback extends VersionCallback {

	private final VersionChecker owner;

	VersionCheckCallback(VersionChecker owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(Object response, int id) {
		// The cast is needed because VersionCallback is typed for Object; its parse step returns
		// either an UpgradeResponse or null.
		UpgradeResponse versionResponse = (UpgradeResponse) response;
		handleVersion(versionResponse, id);
	}

	@Override
	public void onError(Call call, Exception e, int id) {
		
	}

	public void handleVersion(UpgradeResponse response, int id) {

		// A null response, a null listener or a null data block produce no listener call at all.
		if (response != null) {
			if (this.owner.app.debug)
				Log.d(this.owner.tag, "版本检查返回:" + JsonUtil.getInstance().toJson(response));
			if (owner.listener == null) {
				if (this.owner.app.debug)
					Log.d(this.owner.tag, "版本检查异常,回调为空");
				return;
			}
			if (response.getData() != null) {
				UpgradeResponse.UpgradeData upgradeData = response.getData();
				// Bit 0x01 is the app, 0x02 the zk part, 0x04 the bt part; for example
				// pendingFlags 5 (0x01 | 0x04) fires onAppVersion and onBtVersion but skips zk,
				// since (5 & 0x02) >> 1 is 0.
				if ((this.owner.pendingFlags & 0x01) == 1) {
					UpgradeResponse.UpgradeData.AppVersion app = upgradeData.getApp();
					if (app != null) {
						this.owner.listener.onAppVersion(true, app.getVerCode(), app.getVerText(), app.getUrl(), app.getTips(), app.isForceUpgrade(), app);
					} else {
						// A requested component with no block in the reply is still reported, with
						// success false, zero, empty strings and null.
						this.owner.listener.onAppVersion(false, 0,"","","",false,null);
					}
				}
				
				if (((this.owner.pendingFlags & 0x02) >> 1) == 1) {
					UpgradeResponse.UpgradeData.ZkVersion zk = upgradeData.getZk();
					if (zk != null) { 
						this.owner.listener.onZkVersion(true, zk.getVerCode(), zk.getVerText(), zk.getUrl(), zk.getTips(), zk.isForceUpgrade(), zk);
					} else {
						this.owner.listener.onZkVersion(false, 0,"","","",false,null);
					}
				}
				if (((this.owner.pendingFlags & 0x04) >> 2) == 1) {
					UpgradeResponse.UpgradeData.BtVersion bt = upgradeData.getBt();
					if (bt != null) {
						this.owner.listener.onBtVersion(true, bt.getVerCode(), bt.getVerText(), bt.getUrl(), bt.getTips(), bt.isForceUpgrade(), bt);
					} else {
						this.owner.listener.onBtVersion(false, 0,"","","",false,null);
					}
				}
			}
		}
	}
}
