/*
 * Stores one track for a device in tb_music, with ids, text metadata, duration, playback position
 * and a one-to-many list of Effect rows. The ignored flags for selection, playback, download and
 * upload are kept only in memory for use in the UI and are never written to the table. The
 * persisted fields are filled through setters, and several of them have no getter. The effects
 * list is written with its parent only when it is saved through the ORM's cascade view.
 */
package com.pd.plugin.pd.led.model;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.Relation;

import java.util.ArrayList;

@Table("tb_music")
public class Song extends BaseEntity {
    /**
     * Write-only in this class: a setter exists but no getter.
     */
    @Column("deviceIdentify")
    private String deviceIdentify;
    /**
     * Has both a getter and a setter, unlike serverId, duration and currentPos, which can only be
     * set.
     */
    @Column("musicId")
    private int musicId;
    @Column("serverId")
    private int serverId;
    @Column("name")
    private String name;
    @Column("singerName")
    private String singerName;
    @Column("albumName")
    private String albumName;
    @Column("albumImgUrl")
    private String albumImgUrl;
    @Column("duration")
    private int duration;
    /**
     * Playback position saved with the song; the class has no getter for it.
     */
    @Column("currentPos")
    private int currentPos;
    /**
     * Saved to tb_effects through the relation when DbManager's cascade save is used.
     */
    @Mapping(Relation.OneToMany)
    private ArrayList<Effect> effects;

    /**
     * The ignored flags below are also transient, so they stay out of both the table and Java
     * serialisation.
     */
    @Ignore
    private transient boolean selected;
    @Ignore
    private transient boolean playing;
    @Ignore
    private transient boolean downloaded;
    @Ignore
    private transient boolean uploaded;


    public void setDeviceIdentify(String deviceIdentify) {
        this.deviceIdentify = deviceIdentify;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumImgUrl() {
        return albumImgUrl;
    }

    public void setAlbumImgUrl(String albumImgUrl) {
        this.albumImgUrl = albumImgUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public ArrayList<Effect> getEffects() {
        return effects;
    }

    /**
     * Replaces the list reference; the stored rows change only on the next cascade save.
     */
    public void setEffects(ArrayList<Effect> effects) {
        this.effects = effects;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
