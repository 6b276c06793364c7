/*
 * Carries one boolean value that stays fixed after the constructor runs.
 */
package com.pd.plugin.pd.led.event;

public class ReadOnlyBoolHolder { public final boolean enabled; public ReadOnlyBoolHolder(boolean v) { enabled = v; } }
