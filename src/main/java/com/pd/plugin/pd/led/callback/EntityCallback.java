/*
 * Hands one CenterControl entity to a listener.
 */
package com.pd.plugin.pd.led.callback;

import com.pd.plugin.pd.led.entity.CenterControl;

public interface EntityCallback {
    void onEntity(CenterControl entity);
}
