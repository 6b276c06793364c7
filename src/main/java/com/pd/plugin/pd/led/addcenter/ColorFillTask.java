/*
 * Fills every cell of the fragment's color grid (LIGHT_DRAWABLES.length rows by 6 columns) with
 * the last entry of COLOR_IDS and hands the array to its adapter. initData posts this task to the
 * recycler view, so it runs later on the UI thread.
 */
package com.pd.plugin.pd.led.addcenter;

class ColorFillTask implements Runnable {

    final ManualFragment owner;

    ColorFillTask(ManualFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Integer[] mColors = new Integer[ManualFragment.LIGHT_DRAWABLES.length * 6];
        int i = 0;
        for (int row = 0; row < ManualFragment.LIGHT_DRAWABLES.length; row++) {
            for (int column = 0; column < 6; column++) {
                mColors[i] = ManualFragment.COLOR_IDS[ManualFragment.COLOR_IDS.length - 1];
                i++;
            }
        }

        this.owner.colorAdapter.setColors(mColors);
    }
}
