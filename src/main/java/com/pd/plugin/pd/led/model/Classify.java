/*
 * Maps a named category and its list of items, both read from JSON by Gson and stored by the ORM
 * in tb_classify and tb_classify_to_entity. Only fields marked with Expose take part when Gson is
 * set to require that annotation. The item list is linked as a one-to-many relation, so a cascade
 * save writes the items together with their parent.
 */
package com.pd.plugin.pd.led.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.Relation;

import java.util.ArrayList;

@Table("tb_classify")
public class Classify extends BaseEntity {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("name")
    @Column("name")
    private String name;
    /**
     * The JSON key is c_list; a cascade save also stores each item in its own table.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("c_list")
    @Mapping(Relation.OneToMany)
    private ArrayList<ClassifyItem> items;


    public String getName() {
        return name;
    }

    public ArrayList<ClassifyItem> getItems() {
        return items;
    }

    @Table("tb_classify_to_entity")
    public static class ClassifyItem extends BaseEntity {
        /**
         * The JSON "id" value is kept as a String in the column musicId.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("id")
        @Column("musicId")
        private String itemId;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("name")
        @Column("name")
        private String name;

        public String getItemId() {
            return itemId;
        }

        public String getName() {
            return name;
        }
    }
}
