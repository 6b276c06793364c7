/*
 * Fills the lamp grid with 48 colors, six per row, so the cells of row r all use lampColors[r];
 * for example, cells 6 to 11 take lampColors[1]. lampColors therefore needs at least 8 entries.
 */
package com.pd.plugin.pd.led.activity;

class ManualNumberRunnable implements Runnable {

    final ManualActivity activity;

    ManualNumberRunnable(ManualActivity manualActivity) {
        this.activity = manualActivity;
    }

    @Override
    public void run() {
        Integer[] content = new Integer[48];
        for (int i = 0; i < content.length; i++) {
            content[i] = ManualActivity.lampColors[i / 6];
        }
        activity.lampAdapter.setColors(content);
    }
}
