package com.pd.plugin.pd.led.entity;

/**
 * The effect the box is on and whether it plays (playState 1 = playing).
 */
public class EffectStatus {
    private int effectId;
    /**
     * Any value other than 1 counts as not playing.
     */
    private int playState;

    public int getEffectId() {
        return effectId;
    }

    public int getPlayState() {
        return playState;
    }
}
