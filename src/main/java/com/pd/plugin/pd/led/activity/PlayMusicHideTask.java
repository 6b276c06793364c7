/*
 * Hides the volume seek bar unless the user is still dragging it, in which case it stays visible.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

class PlayMusicHideTask implements Runnable {
	final PlayMusicActivity activity;

	@Override
	public void run() {
		if (!this.activity.volumeSeekBar.isDragging()) {
			this.activity.volumeSeekBar.setVisibility(View.INVISIBLE);
		}
	}

	PlayMusicHideTask(PlayMusicActivity activity) {
		this.activity = activity;
	}
}
