package com.pd.plugin.pd.led.entity;

/**
 * Body of the box's effect status reply (3/0x07).
 */
public class EffectResponse {
    /**
     * Gson leaves this null when the reply has no status object.
     */
    private EffectStatus status;

    public EffectStatus getStatus() {
        return status;
    }
}
