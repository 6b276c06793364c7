/*
 * Advances the loading view's rotation by 6 degrees per run and requests a redraw; 360 is reset to
 * 0 first, so the value after 360 is 6.
 */
package com.pd.plugin.pd.led.view;

class RotationTask implements Runnable {
    final RotationLoadingView view;

    RotationTask(RotationLoadingView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.rotation == 360) {
            view.rotation = 0;
        }
        view.rotation += 6;
        view.invalidate();
    }
}
