/*
 * OkHttp callback for a feedback submission. parseNetworkResponse turns the body into a JSONObject
 * on the worker thread, and onResponse casts that object and hands it to onSuccess. Success and
 * error both show a toast and finish the feedback activity.
 */
package com.pd.plugin.pd.led.activity;

import com.pd.plugin.pd.led.util.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

class FeedbackCallback extends Callback {

    final DeviceSetForFeedbackActivty activity;

    FeedbackCallback(DeviceSetForFeedbackActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object object, int id) {
        // The cast matches what parseNetworkResponse returns; a null result passes through
        // unchanged.
        this.onSuccess((JSONObject) object, id);
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) {
        return parseResponse(response, id);
    }

    public JSONObject parseResponse(Response response, int id) {
        JSONObject jsonObject = null;
        try {
            // Any read or JSON error is printed and yields null, which onSuccess receives without
            // a check.
            jsonObject = new JSONObject(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        ToastUtils.showToastIf(activity.app, "提交失败！", true);
        activity.activity.finish();
    }

    public void onSuccess(JSONObject response, int id) {
        ToastUtils.showToastIf(activity.app, "感谢您提的意见！", true);
        activity.activity.finish();
    }

}
