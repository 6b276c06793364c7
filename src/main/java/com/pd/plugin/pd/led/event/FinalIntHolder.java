/*
 * Carries a single int that cannot change after construction.
 */
package com.pd.plugin.pd.led.event;

public class FinalIntHolder { public final int value; public FinalIntHolder(int v) { value = v; } }
