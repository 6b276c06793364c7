/*
 * Runs when a lamp scan ends. It stops and clears the scan timer, then shows either the lamp list
 * or the no-data layout.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

class AddNewLampUpdateTask implements Runnable {
	final AddNewLampActivity activity;

	@Override
	public void run() {
		if (this.activity.scanTimer != null) {
			this.activity.scanTimer.cancel();
			// Nulling the timer makes a second run skip the cancel.
			this.activity.scanTimer = null;
		}
		// In the empty case the list's inner views and the complete button are hidden one by one,
		// and listContainer itself is left as it was.
		if (this.activity.lampList.size() > 0) {
			//有灯
			this.activity.listContainer.setVisibility(View.VISIBLE);
		} else {
			//无灯
			this.activity.recyclerView.setVisibility(View.INVISIBLE);
			this.activity.tipText.setVisibility(View.INVISIBLE);
			this.activity.tipLayout.setVisibility(View.INVISIBLE);
			this.activity.completeButton.setVisibility(View.INVISIBLE);
			this.activity.noDataLayout.setVisibility(View.VISIBLE);
		}
	}

	AddNewLampUpdateTask(AddNewLampActivity activity) {
		this.activity = activity;
	}
}
