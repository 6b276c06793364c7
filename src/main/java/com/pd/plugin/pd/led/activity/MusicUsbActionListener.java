package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.view.CustomDialog;

/**
 * Dialog view callback that binds the cancel buttons on the USB screen.
 */
class MusicUsbActionListener implements CustomDialog.ViewClickListener {
	final MusicUSBActivity activity;

	@Override
	public void onViewClick(View view) {
		this.activity.bindCancelButtons(view);
	}

	MusicUsbActionListener(MusicUSBActivity activity) {
		this.activity = activity;
	}
}
