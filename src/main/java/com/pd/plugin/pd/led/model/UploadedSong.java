/*
 * Describes a song already uploaded to a device, stored in tb_uploaded_song and also used as an
 * entry in an index bar list through its pinyin base class. Its public fields are filled by one of
 * two constructors, and the longer one adds the md5, device identifier and album art. Checked,
 * index, pinned and visible are ignored by the ORM and keep list state only. getTarget gives the
 * base class the title to index.
 */
package com.pd.plugin.pd.led.model;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Table;

@Table("tb_uploaded_song")
public class UploadedSong extends com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean {
    /**
     * The column is named muaicId, so queries by condition must use that spelling, not the field
     * name.
     */
    @Column("muaicId")
    public long musicId;
    @Column("title")
    public String title;
    @Column("artist")
    public String artist;
    @Column("album")
    public String album;
    @Column("albumId")
    public long albumId;
    @Column("url")
    public String url;
    @Column("duration")
    public long duration;
    /**
     * Set only by the ten-argument constructor; the seven-argument one leaves it null.
     */
    @Column("md5")
    public String md5;
    @Column("deviceIdentify")
    public String deviceIdentify;
    @Column("albumArt")
    public String albumArt;
    @Ignore
    public boolean checked;
    /**
     * Starts at -1, a value a real list position cannot take, until a position is assigned.
     */
    @Ignore
    public int index = -1;
    @Ignore
    public boolean pinned = false;
    /**
     * Entries start visible and unpinned.
     */
    @Ignore
    public boolean visible = true;

    /**
     * Leaves md5, deviceIdentify and albumArt null.
     */
    public UploadedSong(long musicId, String title, String artist, String album, long albumId, String url, long duration) {
        this.musicId = musicId;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.url = url;
        this.duration = duration;
    }

    /**
     * Delegates the first seven values to the shorter constructor, then sets the remaining three.
     */
    public UploadedSong(long musicId, String title, String artist, String album, long albumId, String url, long duration, String md5, String deviceIdentify, String albumArt) {
        this(musicId, title, artist, album, albumId, url, duration);
        this.md5 = md5;
        this.deviceIdentify = deviceIdentify;
        this.albumArt = albumArt;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getUrl() {
        return url;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * Returns the title as the text the index base class converts and sorts by, so a null title
     * gives that class a null target.
     */
    @Override
    public String getTarget() {
        return title;
    }
}
