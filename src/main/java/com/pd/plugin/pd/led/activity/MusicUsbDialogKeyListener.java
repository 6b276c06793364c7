/*
 * Dialog key listener: returning true marks a key as handled, so only back (KeyEvent.KEYCODE_BACK)
 * is blocked and every other key gets the default handling.
 */
package com.pd.plugin.pd.led.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MusicUsbDialogKeyListener implements DialogInterface.OnKeyListener {
	final MusicUSBActivity activity;

	MusicUsbDialogKeyListener(MusicUSBActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Consume the back key so the dialog stays open
		if (keyCode == 4) {
			return true;
		} else {
			return false;
		}
	}
}
