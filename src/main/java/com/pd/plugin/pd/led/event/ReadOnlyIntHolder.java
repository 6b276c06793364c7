/*
 * Wraps a single int in a public final field set once.
 */
package com.pd.plugin.pd.led.event;

public class ReadOnlyIntHolder { public final int value; public ReadOnlyIntHolder(int v) { value = v; } }
