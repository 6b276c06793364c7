/*
 * Wraps one shared Gson instance behind a lazily created singleton. It turns strings or UTF-8
 * bytes into single objects, lists and typed ApiResponse values. Byte input is decoded with
 * getCharsetName before parsing, and list parsing walks a JSON array one element at a time.
 */
package com.pd.plugin.pd.led.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * GSON工具类
 */
public class JsonUtil {

    private static JsonUtil instance;
    private Gson gson;

    private JsonUtil(){
        gson = new Gson();
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static JsonUtil getInstance(){
        if(instance == null){
            instance = new JsonUtil();
        }
        return instance;
    }

    public <T> T fromJson(String s, Class<T> clazz){
        return gson.fromJson(s, clazz);
    }

    public static String getCharsetName() {
        return "utf-8";
    }

    public String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public <T> List<T> fromBytesToList(byte[] data, Class<T> clazz){
        String json = new String(data, Charset.forName(getCharsetName()));
        LogUtil.logInfo("json2List","json2List====" + json);
        return fromJsonToList(json, clazz);
    }

    public <T> List<T> fromJsonToList(String json, Class<T> clazz) {
        try {
            List<T> list = new ArrayList<T>();
            // Each element is converted on its own with the element class, which sidesteps erasure
            // of List<T>. Any parse failure, including input that is not an array, yields null
            // rather than an empty list.
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for(JsonElement elem : array){
                list.add(gson.fromJson(elem, clazz));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The TypeToken carries the full generic type, so the payload T is built as its real class.
     */
    public <T> ApiResponse<T> fromBytesResponse(byte[] data, TypeToken<ApiResponse<T>> reflection){
        String json = new String(data, Charset.forName(getCharsetName()));
        return gson.fromJson(json, reflection.getType());
    }
}
