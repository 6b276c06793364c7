/*
 * Maps the whole response body, with no "data" unwrapping, to an UpgradeResponse and logs it
 * re-serialized; the declared result type is Object, so subclasses cast it back.
 */
package com.pd.plugin.pd.led.callback2;

import com.pd.plugin.pd.led.entity.UpgradeResponse;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.LogUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class VersionCallback extends Callback<Object> {

	@Override
	public Object parseNetworkResponse(Response response, int id) throws IOException {
		return parseVersion(response, id);
	}

	public UpgradeResponse parseVersion(Response response, int id) throws IOException {
		
		String result = response.body().string();
		UpgradeResponse versionResponse = null;
		// An empty body skips parsing and returns null; parse failures are printed and also return
		// null, while an IOException from reading the body propagates.
		if (result.length() > 0) {
			try {
				versionResponse = JsonUtil.getInstance().fromJson(result, UpgradeResponse.class);
				LogUtil.logError("VersionEntityCallback", JsonUtil.getInstance().toJson(versionResponse));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return versionResponse;
	}

}
