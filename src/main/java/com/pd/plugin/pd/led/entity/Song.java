/*
 * Gson model for one song, read from the keys id, name, singer, album_name and album_img. There
 * are no setters, so these values arrive only through deserialization.
 */
package com.pd.plugin.pd.led.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Song {
    /**
     * UI state flags; transient keeps both out of JSON, and each starts false on a parsed song.
     */
    public transient boolean checked;
    public transient boolean selected;
    @SerializedName(value = "id")
    @Expose
    private String id;
    @SerializedName(value = "name")
    @Expose
    private String name;
    @SerializedName(value = "singer")
    @Expose
    private String singer;
    @SerializedName(value = "album_name")
    @Expose
    private String albumName;
    @SerializedName(value = "album_img")
    @Expose
    private String albumImg;

    public Song() {

    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAlbumImg() {
        return albumImg;
    }

    public String getAlbumName() {
        return albumName;
    }


    public String getSinger() {
        return singer;
    }
}
