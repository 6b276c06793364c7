package com.pd.plugin.pd.led.entity;

/**
 * One effect of the box's effect list (3/0x0A reply); isPlay is set from the status reply, not
 * read from the list.
 */
public class SpecialEffectModel {
    private int id;
    /**
     * transient keeps Gson from reading or writing this flag, so every parsed model starts with
     * false.
     */
    private transient boolean isPlay;

    public int getId() {
        return id;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setIsPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }
}
