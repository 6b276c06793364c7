/*
 * No-op dialog view callback: onViewClick ignores the view, so a dialog given this listener gets
 * no extra wiring from it.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.view.CustomDialog;

class MusicLocalEmptyListener implements CustomDialog.ViewClickListener {
	final MusicLocalActivity activity;

	MusicLocalEmptyListener(MusicLocalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewClick(View view) {
	}
}
