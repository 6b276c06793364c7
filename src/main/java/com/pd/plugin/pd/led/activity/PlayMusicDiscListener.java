/*
 * Handles an RGB pick on the disc view: it turns manual mode on, sends the colour, records
 * analytics, and schedules PlayMusicResetTask to close manual mode.
 */
package com.pd.plugin.pd.led.activity;

import com.pd.led.box.common.EnumBox;
import com.pd.plugin.pd.led.util.AnalyticsUtil;
import com.pd.plugin.pd.led.view.FuckDiscView;

class PlayMusicDiscListener implements FuckDiscView.RgbListener {
	final PlayMusicActivity activity;

	@Override
	public void onRgbChosen(int r, int g, int b) {
		this.activity.needsManualClose = true;
		// Clearing all handler callbacks first means rapid picks restart the 3000 ms timer rather
		// than queue several Close commands.
		this.activity.handler.removeCallbacksAndMessages(null);
		this.activity.eventController.sendManualMode(EnumBox.eManualType.Open);
		this.activity.sendLedColor(r, g, b);
		AnalyticsUtil.recordWheelColor(this.activity.activity);
		this.activity.handler.postDelayed(new PlayMusicResetTask(this), 3000);
	}

	PlayMusicDiscListener(PlayMusicActivity activity) {
		this.activity = activity;
	}
}
