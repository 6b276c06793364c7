/*
 * Wraps one public int that callers may change after construction.
 */
package com.pd.plugin.pd.led.event;

public class IntHolder { public int value; public IntHolder(int v) { value = v; } }
