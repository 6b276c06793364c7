/*
 * Holds two mutable ints and a flag, defaulting to zero and false.
 */
package com.pd.plugin.pd.led.event;

public class TripleState {
    public int first;
    public int second;
    public boolean flag;
}
