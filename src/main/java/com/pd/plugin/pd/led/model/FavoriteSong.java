package com.pd.plugin.pd.led.model;

import com.litesuits.orm.db.a.k;
import com.litesuits.orm.db.a.m;

/**
 * Favourite marker for a song on one device and config.
 */
@k(a = "song_to_favor")
public class FavoriteSong extends BaseEntity {
    /**
     * deviceIdentify, songId and configId are each marked with this ORM annotation; favorFlag is
     * the only unmarked value.
     */
    @com.litesuits.orm.db.a.c(a = "deviceIdentify")
    @m
    private String deviceIdentify;
    @com.litesuits.orm.db.a.c(a = "songId")
    @m
    private int songId;
    @com.litesuits.orm.db.a.c(a = "configId")
    @m
    private int configId;
    @com.litesuits.orm.db.a.c(a = "favorFlag")
    private boolean favorFlag;


    public FavoriteSong(String deviceIdentify, int songId, int configId, boolean favorFlag) {
        this.deviceIdentify = deviceIdentify;
        this.songId = songId;
        this.configId = configId;
        this.favorFlag = favorFlag;
    }

    public boolean isFavor() {
        return favorFlag;
    }
}
