/*
 * Track details as parsed from JSON, nested in RuntimeInfo and MusicEffects: local id and
 * serverId, title, singer, album name and image URL, plus duration, current position and play
 * status.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 音乐播放Bean
 */
public class Music {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("serverId")
    private int serverId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("singerName")
    private String singerName;
    @Expose
    @SerializedName("albumName")
    private String albumName;
    @Expose
    @SerializedName("albumImgUrl")
    private String albumImgUrl;
    /**
     * A progress fraction is currentPos divided by duration as floats: 30 and 120 give 0.25, while
     * int division gives 0. Duration may be 0 when the key is missing.
     */
    @Expose
    @SerializedName("duration")
    private int duration;
    @Expose
    @SerializedName("currentPos")
    private int currentPos;
    /**
     * Raw play-state code; no mapping is made here.
     */
    @Expose
    @SerializedName("playStatus")
    private int playStatus;

    public int getId() {
        return id;
    }

    public int getServerId() {
        return serverId;
    }

    public String getName() {
        return name;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumImgUrl() {
        return albumImgUrl;
    }

    public int getDuration() {
        return duration;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public int getPlayStatus() {
        return playStatus;
    }
}
