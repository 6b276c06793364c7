/*
 * Holds one boolean, fixed at construction, in a public final field.
 */
package com.pd.plugin.pd.led.event;

public class FinalBoolHolder { public final boolean enabled; public FinalBoolHolder(boolean v) { enabled = v; } }
