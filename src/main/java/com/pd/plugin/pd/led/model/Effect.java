/*
 * Stores one effect row in tb_effects with numeric type, configuration and server ids, a name, an
 * author and a play status. Song links to these rows through a one-to-many relation.
 */
package com.pd.plugin.pd.led.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Table;

@Table("tb_effects")
public class Effect extends BaseEntity {
    @Column("type")
    private int type;
    @Column("configId")
    private int configId;
    @Column("serverId")
    private int serverId;
    @Column("name")
    private String name;
    @Column("author")
    private String author;
    /**
     * Only a setter exists here, so the stored value is written but never read back through this
     * class.
     */
    @Column("playStatus")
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

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }
}
