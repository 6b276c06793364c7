package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.view.CustomDialog;

/**
 * Dialog view callback that passes its stored args to the upload dialog binder.
 */
class MusicUsbArgsClickListener implements CustomDialog.ViewClickListener {
	final Object[] args;
	final MusicUSBActivity activity;

	@Override
	public void onViewClick(View view) {
		this.activity.bindUploadDialog(view, this.args);
	}

	MusicUsbArgsClickListener(MusicUSBActivity activity, Object[] args) {
		this.activity = activity;
		this.args = args;
	}
}
