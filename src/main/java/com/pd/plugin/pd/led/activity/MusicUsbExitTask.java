/*
 * Leaves the USB screen. It closes the success dialog if there is one, has the HomeActivity found
 * in the app's activity stack refresh its music fragment, finishes every activity except
 * HomeActivity, then closes this one.
 */
package com.pd.plugin.pd.led.activity;

class MusicUsbExitTask implements Runnable {
	final MusicUSBActivity activity;

	@Override
	public void run() {
		if (this.activity.successDialog != null) {
			this.activity.successDialog.dismiss();
		}
		HomeActivity activity = (HomeActivity) this.activity.app.getActivityStack().findActivity(HomeActivity.class);
		if (activity != null) {
			activity.refreshMusicFragment();
		}
		this.activity.app.getActivityStack().finishAllExcept(HomeActivity.class);
		this.activity.closeActivity();
	}

	MusicUsbExitTask(MusicUSBActivity activity) {
		this.activity = activity;
	}
}
