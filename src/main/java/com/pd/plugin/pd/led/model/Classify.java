package com.pd.plugin.pd.led.model;

import com.litesuits.orm.db.a.h;
import com.litesuits.orm.db.a.k;
import com.litesuits.orm.db.enums.Relation;

import java.util.ArrayList;

/**
 * A music category parsed from JSON and saved with its items.
 */
@k(a = "tb_classify")
public class Classify extends BaseEntity {
    @com.google.gson.a.a_2
    @com.google.gson.a.c(a = "name")
    @com.litesuits.orm.db.a.c(a = "name")
    private String name;
    /**
     * JSON key c_list fills the list, which the ORM stores in tb_classify_to_entity through the
     * relation.
     */
    @com.google.gson.a.a_2
    @com.google.gson.a.c(a = "c_list")
    @h(a = Relation.OneToMany)
    private ArrayList<ClassifyItem> items;


    public String getName() {
        return name;
    }

    public ArrayList<ClassifyItem> getItems() {
        return items;
    }

    @k(a = "tb_classify_to_entity")
    public static class ClassifyItem extends BaseEntity {
        /**
         * The JSON field id is stored in a column named musicId.
         */
        @com.google.gson.a.a_2
        @com.google.gson.a.c(a = "id")
        @com.litesuits.orm.db.a.c(a = "musicId")
        private String itemId;
        @com.google.gson.a.a_2
        @com.google.gson.a.c(a = "name")
        @com.litesuits.orm.db.a.c(a = "name")
        private String name;

        public String getItemId() {
            return itemId;
        }

        public String getName() {
            return name;
        }
    }
}
