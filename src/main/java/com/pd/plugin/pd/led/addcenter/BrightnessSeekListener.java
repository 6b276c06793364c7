/*
 * Slider callbacks for BrightnessFragment: every progress change refreshes the percentage text,
 * and only a released touch sends a brightness command.
 */
package com.pd.plugin.pd.led.addcenter;

import com.pd.plugin.pd.led.util.LogUtil;
import com.pd.plugin.pd.led.view.SeekArc;

class BrightnessSeekListener implements SeekArc.OnSeekArcChangeListener {

    final BrightnessFragment fragment;
    BrightnessSeekListener(BrightnessFragment brightnessFragment){
        fragment = brightnessFragment;
    }

    @Override
    public void onStopTrackingTouch(SeekArc seekArc) {
        if (seekArc != null){
            fragment.setBrightness(seekArc.getProgress());
            LogUtil.logDebug(fragment.tag, "设置亮度：" + seekArc.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekArc seekArc) {

    }

    @Override
    public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
        // Runs for any change, whether fromUser or not, so the text also follows values set by
        // code.
        fragment.updateBrightnessUi(progress);
    }
}
