/*
 * Pairs a mutable int with a mutable boolean, both set through the constructor.
 */
package com.pd.plugin.pd.led.event;

public class ValueFlag {
    public int value;
    public boolean enabled;

    public ValueFlag(int value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }
}
