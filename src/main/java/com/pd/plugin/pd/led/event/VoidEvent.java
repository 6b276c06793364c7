/*
 * Declares a public class with no state and no behaviour at all.
 */
package com.pd.plugin.pd.led.event;

public class VoidEvent{ }
