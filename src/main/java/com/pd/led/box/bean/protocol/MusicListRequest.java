/*
 * Request body holding a list of Integer music ids under musicList, set by the caller before
 * serialization.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 音乐文件列表请求
 *
 */
public class MusicListRequest {
    @Expose
    @SerializedName("musicList")
    private List<Integer> musicList;

    public void setMusicList(List<Integer> musicList) {
        this.musicList = musicList;
    }
}
