/*
 * Holds CenterControl records in a static list from the schema migration until DbManager saves and
 * clears them.
 */
package com.pd.plugin.pd.led.cache;

import com.pd.plugin.pd.led.entity.CenterControl;

import java.util.ArrayList;

public class PendingDevices {
    /**
     * Shared mutable state: getDevices returns this list itself, not a copy.
     */
    private static ArrayList<CenterControl> devices = new ArrayList<>();

    public static void addDevice(CenterControl device) {
        devices.add(device);
    }

    public static ArrayList<CenterControl> getDevices() {
        return devices;
    }

    public static void clear() {
        devices.clear();
    }
}
