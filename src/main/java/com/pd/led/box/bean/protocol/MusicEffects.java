/*
 * Pairs one Music track with its list of Effect entries, as parsed from JSON under music and
 * effectsList.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 音乐和特效信息
 *
 */
public class MusicEffects {
    @Expose
    @SerializedName("music")
    private Music music;

    @Expose
    @SerializedName("effectsList")
    private List<Effect> effectsList;

    public Music getMusic() {
        return music;
    }

    /**
     * Null when effectsList is missing.
     */
    public List<Effect> getEffectsList() {
        return effectsList;
    }
}
