/*
 * Network callback for a favourite request on one song. The body is parsed into a JSONObject, then
 * its code is checked: any code other than 100 shows the server's msg or a fallback text, deletes
 * the local favourite row for this song, config and device, and resets the favour icon. Network
 * errors are ignored.
 */
package com.pd.plugin.pd.led.activity;

import com.pd.led.box.bean.protocol.RuntimeInfo;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.model.FavoriteSong;
import com.pd.plugin.pd.led.util.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class PlayMusicFavorCallback extends Callback {
	/**
	 * Id of the song whose favourite state is rolled back on failure.
	 */
	final int songId;
	final PlayMusicActivity activity;

	@Override
	public void onError(Call call, Exception e, int id) {
	}

	@Override
	public void onResponse(Object response, int id) {
		this.handleResponse(((JSONObject) response), id);
	}

	@Override
	public Object parseNetworkResponse(Response response, int id) {
		return this.parseResponse(response, id);
	}

	/**
	 * Returns null when the body cannot be read or is not JSON, and handleResponse then does
	 * nothing.
	 */
	public JSONObject parseResponse(Response response, int id) {
		try {
			return new JSONObject(response.body().string());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void handleResponse(JSONObject response, int id) {
		// Responses without a code field are ignored, and a JSONException from getInt or getString
		// is only printed.
		if (response != null && response.has("code")) {
			try {
				if (response.getInt("code") != 100) {
					String errMsg;
					if (response.has("msg")) {
						errMsg = response.getString("msg");
					} else {
						errMsg = "Favor is Failed";
					}

					ToastUtils.showToastAlways(this.activity.app, errMsg);
					RuntimeInfo info = this.activity.app.getBoxInfo().getRuntimeInfo();

					// configId falls back to 0 when the runtime info has no effects, so the delete
					// then filters on configId 0.
					int configId = info.getEffects() != null ? info.getEffects().getId() : 0;
					// Delete the song from the favourites table under the current config and
					// device, so the local state undoes the failed change.
					this.activity.app.getDbHelper().deleteByConditions(FavoriteSong.class, "songId", new Integer[]{this.songId}, "configId",
										                                configId, "deviceIdentify", this.activity.app.getCenterControl());
					this.activity.favorButton.setImageResource(R.drawable.favor);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	PlayMusicFavorCallback(PlayMusicActivity activity, int songId) {
		super();
		this.activity = activity;
		this.songId = songId;
	}
}
