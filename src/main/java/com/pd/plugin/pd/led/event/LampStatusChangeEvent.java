package com.pd.plugin.pd.led.event;

/**
 * A lamp's on/off switch was tapped: position is the lamp's place in the list, status the
 * eLampStatus value asked for.
 */
public class LampStatusChangeEvent { public final int position; public final int status; public LampStatusChangeEvent(int position, int status) { this.position = position; this.status = status; } }
