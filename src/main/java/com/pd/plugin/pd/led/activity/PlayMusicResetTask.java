/*
 * Scheduled by PlayMusicDiscListener: sends the manual-mode Close command and clears
 * needsManualClose, reaching the activity through that listener.
 */
package com.pd.plugin.pd.led.activity;

import com.pd.led.box.common.EnumBox;

class PlayMusicResetTask implements Runnable {
	final PlayMusicDiscListener parent;

	@Override
	public void run() {
		this.parent.activity.eventController.sendManualMode(EnumBox.eManualType.Close);
		this.parent.activity.needsManualClose = false;
	}

	PlayMusicResetTask(PlayMusicDiscListener listener) {
		this.parent = listener;
	}
}
