/*
 * Stores an ExtFile for a song uploaded to USB as a LiteOrm row in tb_usb_uploaded_song, alongside
 * the deviceIdentify and key columns. It extends the index-bar pinyin bean and supplies its target
 * through getTarget.
 */
package com.pd.plugin.pd.led.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Table;
import com.pd.led.box.bean.protocol.ExtFile;

@Table("tb_usb_uploaded_song")
public class UsbUploadedSong extends com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean {
    @Column("usbFile")
    private ExtFile usbFile;
    public boolean checked;
    @Column("deviceIdentify")
    public String deviceIdentify;
    @Column("key")
    public String key;

    public ExtFile getUsbFile() {
        return usbFile;
    }

    public void setUsbFile(ExtFile usbFile) {
        this.usbFile = usbFile;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDeviceIdentify(String deviceIdentify) {
        this.deviceIdentify = deviceIdentify;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Supplies the ExtFile's name as the target string, or null when usbFile has not been set.
     */
    @Override
    public String getTarget() {
        return usbFile != null ? usbFile.getName() : null;
    }
}
