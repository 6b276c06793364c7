/*
 * Parses a response's "data" field into an OnlineCatalog through JsonUtil; parseNetworkResponse
 * only delegates to parseEntity.
 */
package com.pd.plugin.pd.led.callback2;

import com.pd.plugin.pd.led.model.OnlineCatalog;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class LightEntityCallback extends Callback<OnlineCatalog> {

	@Override
	public OnlineCatalog parseNetworkResponse(Response response, int id) {
		return parseEntity(response, id);
	}

	public OnlineCatalog parseEntity(Response response, int id) {
		
		OnlineCatalog onlineCatalog = null;
		try {
			String responseString = response.body().string();
			JSONObject reponseObj = new JSONObject(responseString);
			
			// Missing "data", an unreadable body or bad JSON all produce null, so the subclass's
			// response handler must accept null.
			if (!reponseObj.has("data")){
				return null;
			}
			String data = reponseObj.getString("data");
			onlineCatalog = JsonUtil.getInstance().fromJson(data, OnlineCatalog.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return onlineCatalog;
	}
}
