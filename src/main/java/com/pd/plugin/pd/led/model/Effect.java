package com.pd.plugin.pd.led.model;

import com.litesuits.orm.db.a.k;

/**
 * One light effect row; Song links to many of these.
 */
@k(a = "tb_effects")
public class Effect extends BaseEntity {
    @com.litesuits.orm.db.a.c(a = "type")
    private int type;
    @com.litesuits.orm.db.a.c(a = "configId")
    private int configId;
    @com.litesuits.orm.db.a.c(a = "serverId")
    private int serverId;
    @com.litesuits.orm.db.a.c(a = "name")
    private String name;
    @com.litesuits.orm.db.a.c(a = "author")
    private String author;
    @com.litesuits.orm.db.a.c(a = "playStatus")
    private int playStatus;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public int getServerId() {
        return serverId;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * There is no getter, so playStatus is only written and stored.
     */
    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }
}
