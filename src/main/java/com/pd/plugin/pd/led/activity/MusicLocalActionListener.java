/*
 * Dialog view callback that passes the dialog's view to MusicLocalActivity.bindOkCancelViews, so
 * all the behaviour lives in the activity.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.view.CustomDialog;

class MusicLocalActionListener implements CustomDialog.ViewClickListener {
	final MusicLocalActivity activity;

	@Override
	public void onViewClick(View view) {
		activity.bindOkCancelViews(view);
	}

	MusicLocalActionListener(MusicLocalActivity activity) {
		this.activity = activity;
	}
}
