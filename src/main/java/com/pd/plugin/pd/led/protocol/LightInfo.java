/*
 * Describes one light as an object that is both a Gson payload and a row in table tb_light of the
 * litesuits ORM. Fields marked @Expose travel as JSON under their @SerializedName keys and are
 * stored in the columns named by @Column. The transient, @Ignore-marked flags for selection and
 * enabled state exist only in memory. Getters and setters pass values through with no checks.
 */
package com.pd.plugin.pd.led.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.Table;
import com.pd.plugin.pd.led.model.BaseEntity;

/**
 * 灯
 */
@Table("tb_light")
public class LightInfo extends BaseEntity {

    /**
     * The JSON key is "id" but the table column is "lightIndex", so this value has different names
     * in JSON and in the database.
     */
    @SerializedName("id")
    @Column("lightIndex")
    @Expose
    private int lightIndex;
    @SerializedName("macAddress")
    @Column("macAddress")
    @Expose
    private String macAddress;

    @SerializedName("meshAddress")
    @Column("meshAddress")
    @Expose
    private int meshAddress;


    // 是否选择,不保存数据库
    @Ignore
    private transient boolean selected;

    // 灯开关
    @Ignore
    public final transient int statusOn = 1;
    /**
     * Each instance carries these two constants, 1 for on and 0 for off, and they are kept out of
     * both JSON and the table.
     */
    @Ignore
    public final transient int statusOff = 0;
    // 灯的状态
    @SerializedName("onoffStatus")
    @Column("status")
    @Expose
    private int onoffStatus;

    @SerializedName("addStatus")
    @Column("addStatus")
    @Expose
    private int addStatus;

    // 灯类型
    @SerializedName("type")
    @Column("type")
    @Expose
    private int type;


    /**
     * Mac转int形式
     */
    @SerializedName("macInt")
    @Column("macInt")
    @Expose
    private int macInt;


    /**
     * master主灯
     */
    @SerializedName("master")
    @Column("master")
    @Expose
    private int master;

    public int getMaster() {
        return master;
    }

    public void setMaster(int master) {
        this.master = master;
    }

    /**
     * Like selected, this flag is kept only in memory, so a light read from the table or parsed
     * from JSON starts with false.
     */
    @Ignore
    private transient boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getMacInt() {
        return this.macInt;
    }

    public int getLightIndex() {
        return lightIndex;
    }

    public void setLightIndex(int lightIndex) {
        this.lightIndex = lightIndex;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * This value is stored in the column "status" but serialized under the key "onoffStatus".
     */
    public int getOnoffStatus() {
        return onoffStatus;
    }

    public void setOnoffStatus(int onoffStatus) {
        this.onoffStatus = onoffStatus;
    }

    public int getAddStatus() {
        return addStatus;
    }

    public void setType(int type) {
        this.type = type;
    }
}
