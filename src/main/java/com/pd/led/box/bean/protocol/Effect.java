/*
 * A lighting effect entry as parsed from JSON, found as RuntimeInfo.effects and in the effects
 * list of MusicEffects. It carries a local id and a separate serverId, plus type, name, author and
 * play status.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 灯光特效Bean
 *
 */
public class Effect {
    @Expose
    @SerializedName("type")
    private int type;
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
    @SerializedName("author")
    private String author;
    /**
     * Raw integer as sent; no mapping to play states is made in this class.
     */
    @Expose
    @SerializedName("playStatus")
    private int playStatus;

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getServerId() {
        return serverId;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public int getPlayStatus() {
        return playStatus;
    }
}
