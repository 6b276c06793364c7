/*
 * Adds nothing to LedControl, so every field and method comes from that parent.
 */
package com.pd.led.box.bean.protocol;

public class SceneItemBean extends LedControl {
}
