/*
 * Holds two ints, first and second, both fixed at construction.
 */
package com.pd.plugin.pd.led.event;

public class FinalIntPair { public final int first; public final int second; public FinalIntPair(int first, int second) { this.first = first; this.second = second; } }
