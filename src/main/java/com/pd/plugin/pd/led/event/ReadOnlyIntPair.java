/*
 * Stores two ints, first and second, that cannot change after construction.
 */
package com.pd.plugin.pd.led.event;

public class ReadOnlyIntPair { public final int first; public final int second; public ReadOnlyIntPair(int first, int second) { this.first = first; this.second = second; } }
