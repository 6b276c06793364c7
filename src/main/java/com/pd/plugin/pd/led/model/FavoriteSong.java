/*
 * Records whether a song is a favourite for one device and configuration in the song_to_favor
 * table. The constructor sets every field, and isFavor is the only getter.
 */
package com.pd.plugin.pd.led.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.UniqueCombine;

@Table("song_to_favor")
public class FavoriteSong extends BaseEntity {
    /**
     * deviceIdentify, songId and configId together form one unique combination; favorFlag is
     * the only unmarked value.
     */
    @Column("deviceIdentify")
    @UniqueCombine(1)
    private String deviceIdentify;
    @Column("songId")
    @UniqueCombine(1)
    private int songId;
    @Column("configId")
    @UniqueCombine(1)
    private int configId;
    @Column("favorFlag")
    private boolean favorFlag;


    /**
     * There is no no-argument constructor, so every instance is built with all four values.
     */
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
