/*
 * Extracts a list of Classify items from a response shaped as {"data":{"classify":[...]}};
 * parseNetworkResponse delegates to parseClassifyList and subclasses receive the list.
 */
package com.pd.plugin.pd.led.callback2;

import com.pd.plugin.pd.led.model.Classify;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class ClassifyListCallback extends Callback<List<Classify>> {

	@Override
	public List<Classify> parseNetworkResponse(Response response, int id) {
		return parseClassifyList(response, id);
	}

	public List<Classify> parseClassifyList(Response response, int id) {
		List<Classify> classifyEntity = null;
		try {
			String responseString = response.body().string();
			JSONObject reponseObj = new JSONObject(responseString);
			
			if (!reponseObj.has("data")){
				return null;
			}
			String data = reponseObj.getString("data");
			JSONObject dataObj = new JSONObject(data);
			// A "data" object without "classify" leaves the result null rather than an empty list;
			// a "data" value that is not an object throws, is printed and also yields null.
			if (dataObj.has("classify")){
				String list = dataObj.getString("classify");
				classifyEntity = JsonUtil.getInstance().fromJsonToList(list, Classify.class);	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return classifyEntity;
	}
}
