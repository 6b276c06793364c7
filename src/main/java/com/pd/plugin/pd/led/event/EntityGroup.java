/*
 * Bundles a list of CenterControl entries with a name; the constructor stores the given list
 * reference as it is, without copying.
 */
package com.pd.plugin.pd.led.event;

import com.pd.plugin.pd.led.entity.CenterControl;

import java.util.List;

public class EntityGroup {
    public final List<CenterControl> entities;
    public final String name;

    public EntityGroup(List<CenterControl> entities, String name) {
        this.entities = entities;
        this.name = name;
    }
}
