package com.pd.plugin.pd.led.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;

/**
 * Favourite marker for a song on one device and config.
 */
@Table("song_to_favor")
public class FavoriteSong extends BaseEntity {
    /**
     * deviceIdentify, songId and configId are each marked with this ORM annotation; favorFlag is
     * the only unmarked value.
     */
    @Column("deviceIdentify")
    @Unique
    private String deviceIdentify;
    @Column("songId")
    @Unique
    private int songId;
    @Column("configId")
    @Unique
    private int configId;
    @Column("favorFlag")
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
