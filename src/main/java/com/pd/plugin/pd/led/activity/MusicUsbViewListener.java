/*
 * Dialog view callback that forwards the dialog's view to MusicUSBActivity.bindReUploadButton,
 * where the activity wires that view.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.view.CustomDialog;

class MusicUsbViewListener implements CustomDialog.ViewClickListener {
	final MusicUSBActivity activity;

	MusicUsbViewListener(MusicUSBActivity musicUSBActivity) {
		this.activity = musicUSBActivity;
	}

	@Override
	public void onViewClick(View view) {
		this.activity.bindReUploadButton(view);
	}
}
