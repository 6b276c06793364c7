/*
 * No-op dialog view callback: onViewClick ignores the view it receives, so the dialog gets no
 * extra binding.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.view.CustomDialog;

class MusicUsbEmptyListener implements CustomDialog.ViewClickListener {
	final MusicUSBActivity activity;

	@Override
	public void onViewClick(View view) {
	}

	MusicUsbEmptyListener(MusicUSBActivity activity) {
		this.activity = activity;
	}
}
