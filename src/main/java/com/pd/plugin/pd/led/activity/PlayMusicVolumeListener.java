/*
 * When the vertical seek bar reports a value, sends a SetValue volume command with it, hides the
 * bar, and sets the bar's progress to the same value.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.led.box.common.EnumBox;
import com.pd.plugin.pd.led.view.VerticalSeekBar;

class PlayMusicVolumeListener implements VerticalSeekBar.OnValueChangeListener {
	final PlayMusicActivity activity;

	@Override
	public void onValueChange(int value) {
		this.activity.sendVolumeCommand(EnumBox.eVolChangeType.SetValue, value);
		this.activity.volumeSeekBar.setVisibility(View.INVISIBLE);
		this.activity.volumeSeekBar.setProgress(value);
	}

	PlayMusicVolumeListener(PlayMusicActivity activity) {
		this.activity = activity;
	}
}
