/*
 * Holds the hot-music, hot-singer and category lists parsed from one JSON response by Gson. The
 * container itself has no @Table annotation, and its list fields carry only Gson annotations, so
 * those lists are not linked to the container by ORM relation annotations. The nested classes each
 * name their own table, and two of them map a name field to both a JSON key and a column, so their
 * rows can be saved separately.
 */
package com.pd.plugin.pd.led.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Table;

import java.util.List;

public class OnlineCatalog extends BaseEntity {

    /**
     * Read from the JSON key "music".
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("music")
    private List<HotMusic> music;
    /**
     * The JSON key "singer" is singular even though the field holds a list.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("singer")
    private List<HotSinger> singers;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("classify")
    private List<HotClassify> classifies;

    public List<HotMusic> getMusic() {
        return music;
    }

    public void setMusic(List<HotMusic> music) {
        this.music = music;
    }

    public List<HotSinger> getSingers() {
        return singers;
    }

    public void setSingers(List<HotSinger> singers) {
        this.singers = singers;
    }

    public List<HotClassify> getClassifies() {
        return classifies;
    }

    public void setClassifies(List<HotClassify> classifies) {
        this.classifies = classifies;
    }

    /**
     * Each entry is stored on its own in tb_hot_music with just its name and inherited row key.
     */
    @Table("tb_hot_music")
    public static class HotMusic extends BaseEntity {
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("name")
        @Column("name")
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Same layout as HotMusic, but stored in tb_hot_singer.
     */
    @Table("tb_hot_singer")
    public static class HotSinger extends BaseEntity {
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("name")
        @Column("name")
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Declares no fields of its own, so apart from its table name it carries only the inherited
     * transient row key.
     */
    @Table("tb_hot_classify")
    public static class HotClassify extends BaseEntity {
    }
}
