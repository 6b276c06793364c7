/*
 * Builds request URLs where each parameter map is turned into JSON by JsonUtil, URL-encoded as
 * UTF-8 and appended as the g query value, next to a plain cmd value that repeats the number put
 * in the map. Most builders append to a base url supplied by the caller, while the feedback, cmd
 * 14 and cmd 321 builders use a fixed host. The feedback builder also reads the app version code
 * through getVersionCode and the device brand and model through getDeviceName.
 */
package com.pd.plugin.pd.led.util;

import android.content.Context;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class ApiUrl {
    /**
     * If encoding throws, null is returned, and the builders' string concatenation turns it into
     * the literal text null after g=.
     */
    public static String encodeParams(Object params) {
        String result = null;
        try {
            result = URLEncoder.encode(JsonUtil.getInstance().toJson(params), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            // Any failure, such as a package that cannot be found, is logged and leaves the result
            // at 0.
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * The text and phone arguments are not used. The content goes out under the JSON key
     * "content", and the host and cmd=12 are fixed.
     */
    public static String buildFeedbackUrl(Context context, String content, String text, String phone) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", 12);
        params.put("platform", 1);
        params.put("version", getVersionCode(context));
        params.put("phone_model", getDeviceName());
        params.put("content", content);

        return "http://api.example/index.php/api/default?cmd=12&g=" + encodeParams(params);
    }

    public static String getDeviceName() {
        String deviceBrand = Build.BRAND;
        String deviceName = Build.MODEL;
        // Joins brand and model with a # separator, giving BRAND#MODEL, which the feedback URL
        // sends as phone_model.
        return deviceBrand + "#" + deviceName;
    }

    public static String buildListUrl(String url, int pageNum, int nowPage) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", 7);
        params.put("pageNum", pageNum);
        params.put("nowPage", nowPage);
        // The base url is concatenated with no separator, so it must already end in ? or & for cmd
        // to start a new query parameter.
        return url + "cmd=7&g=" + encodeParams(params);
    }

    public static String buildCategoryUrl(String url, int cid, int pageNum, int nowPage) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", 8);
        params.put("cid", cid);
        params.put("pageNum", pageNum);
        params.put("nowPage", nowPage);
        return url + "cmd=8&g=" + encodeParams(params);
    }

    public static String buildCmd6Url(String url) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", 6);
        return url + "cmd=6&g=" + encodeParams(params);
    }

    public static String buildCmd9Url(String url) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", 9);
        return url + "cmd=9&g=" + encodeParams(params);
    }

    public static String buildSearchUrl(String url, int pageNum, int nowPage, String searchText) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", 10);
        params.put("pageNum", pageNum);
        params.put("nowPage", nowPage);
        params.put("key", searchText);
        return url + "cmd=10&g=" + encodeParams(params);
    }

    public static String buildCmd14Url(int mid, int cid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", 14);
        params.put("mid", mid);
        params.put("cid", cid);
        return "http://api.example/index.php/api/default?cmd=14&g=" + encodeParams(params);
    }

    public static String buildCmd321Url(HashMap params) {
        // Unlike the other builders, this one adds no cmd entry to the map, so the JSON carries
        // only what the caller put in.
        return "http://api.example/index.php/api/default?cmd=321&g=" + encodeParams(params);
    }
}
