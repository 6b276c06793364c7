/*
 * Turns an HTTP response into a MusicList: parseNetworkResponse hands off to parseEntity, which
 * reads the body once as text, unwraps its "data" field and maps that with JsonUtil. Subclasses
 * supply the remaining Callback methods.
 */
package com.pd.plugin.pd.led.callback2;

import com.pd.plugin.pd.led.entity.MusicList;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class AppEntityCallback extends Callback<MusicList> {

    @Override
    public MusicList parseNetworkResponse(Response response, int id) {
        return parseEntity(response, id);
    }

    public MusicList parseEntity(Response response, int id) {

        MusicList musicList = null;
        try {
            String responseString = response.body().string();
            JSONObject reponseObj = new JSONObject(responseString);

            // A body without a "data" key yields null; for example {"code":1} gives null, as does
            // any read or parse failure printed below.
            if (!reponseObj.has("data")) {
                return null;
            }
            String data = reponseObj.getString("data");
            musicList = JsonUtil.getInstance().fromJson(data, MusicList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return musicList;
    }
}
