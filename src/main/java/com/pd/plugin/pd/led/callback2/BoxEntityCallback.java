/*
 * Same parsing as the other MusicList callback: the body is read once as text, its "data" field is
 * pulled out and JsonUtil maps it to MusicList, while subclasses handle delivery.
 */
package com.pd.plugin.pd.led.callback2;

import com.pd.plugin.pd.led.entity.MusicList;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class BoxEntityCallback extends Callback<MusicList> {

    @Override
    public MusicList parseNetworkResponse(Response response, int id) {
        return parseEntity(response, id);
    }

    public MusicList parseEntity(Response response, int id) {

        MusicList musicList = null;
        try {
            String responseString = response.body().string();
            JSONObject reponseObj = new JSONObject(responseString);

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
