/*
 * Lists four switch states, OFF, ON, REVERSE and HOLD, with no data attached.
 */
package com.pd.plugin.pd.led.protocol;

public enum OnOffState {
	
	OFF,
	ON,
	REVERSE,
	HOLD;

}
