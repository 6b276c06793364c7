/*
 * Gson target whose "music" JSON array fills songs; when that key is absent, getSongs returns null
 * rather than an empty list.
 */
package com.pd.plugin.pd.led.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MusicList {
    @SerializedName(value = "music")
    @Expose
    private List<Song> songs;
    public MusicList() {
    }
    public List<Song> getSongs() {
        return songs;
    }
}
