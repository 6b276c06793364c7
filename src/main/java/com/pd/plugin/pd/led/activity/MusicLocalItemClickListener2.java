/*
 * Dialog view callback that forwards the dialog's view to MusicLocalActivity.bindReUploadView,
 * leaving all binding to the activity.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.view.CustomDialog;

class MusicLocalItemClickListener2 implements CustomDialog.ViewClickListener {
	final MusicLocalActivity activity;

	@Override
	public void onViewClick(View view) {
		this.activity.bindReUploadView(view);
	}

	MusicLocalItemClickListener2(MusicLocalActivity activity) {
		this.activity = activity;
	}
}
