/*
 * Wraps one int, fixed at construction, in a public final field.
 */
package com.pd.plugin.pd.led.event;

public class ConstIntHolder { public final int value; public ConstIntHolder(int v) { value = v; } }
