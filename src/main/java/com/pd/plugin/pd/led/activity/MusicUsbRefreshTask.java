/*
 * Updates the USB song list UI, but only while isListShown is true. An empty adapter switches to
 * an empty view with the upload-again row; otherwise the add row shows and the loading indicators
 * are stopped.
 */
package com.pd.plugin.pd.led.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.util.NetworkUtil;

class MusicUsbRefreshTask implements Runnable {
	final MusicUSBActivity activity;

	@Override
	public void run() {
		if (activity.isListShown) {
			// The empty case also hides the title-right select toggle and the scan layout, and
			// installs a newly inflated activity_empty view.
			if (activity.musicAdapter.getAllData().size() == 0) {
				activity.titleRightText.setVisibility(View.GONE);
				activity.recyclerView.showEmpty();
				View emptyView = LayoutInflater.from(activity.activity).inflate(R.layout.activity_empty, null);
				activity.recyclerView.setEmptyView(emptyView);
				activity.scanLayout.setVisibility(View.GONE);
				activity.uploadAgainLayout.setVisibility(View.VISIBLE);
				activity.addMusicLayout.setVisibility(View.GONE);
			} else {
				activity.uploadAgainLayout.setVisibility(View.GONE);
				activity.addMusicLayout.setVisibility(View.VISIBLE);
				// A nonzero pageIndex pauses load-more, while page 0 stops the refresh spinner
				// instead. With no network, both are stopped whatever the page.
				if (activity.pageIndex != 0) {
					activity.musicAdapter.pauseMore();
				} else {
					activity.recyclerView.setRefreshing(false);
				}
				if (!NetworkUtil.isConnected(activity.app)) {
					activity.musicAdapter.pauseMore();
					activity.recyclerView.setRefreshing(false);
				}
			}
		}
	}

	MusicUsbRefreshTask(MusicUSBActivity activity) {
		this.activity = activity;
	}
}
