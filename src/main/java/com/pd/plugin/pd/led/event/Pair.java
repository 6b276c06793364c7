/*
 * Holds two mutable public ints, both zero until a caller assigns them.
 */
package com.pd.plugin.pd.led.event;

public class Pair {
    public int first;
    public int second;
}
