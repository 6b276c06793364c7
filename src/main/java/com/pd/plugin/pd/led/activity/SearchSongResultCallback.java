/*
 * Loads the song classification list. The first entry becomes deviceSongs and the second becomes
 * remoteSongs, then the fragment titles are refreshed on the UI thread.
 */
package com.pd.plugin.pd.led.activity;

import com.pd.plugin.pd.led.callback2.ClassifyListCallback;
import com.pd.plugin.pd.led.model.Classify;

import java.util.List;

import okhttp3.Call;

class SearchSongResultCallback extends ClassifyListCallback {
	final SearchSongActivity activity;

	@Override
	public void onError(Call call, Exception e, int id) {
	}

	@Override
	public void onResponse(List<Classify> response, int id) {
		this.handleSongs(response, id);
	}

	public void handleSongs(List<Classify> categories, int id) {
		// A null list, fewer than two entries, or a network error leaves the current categories
		// and titles unchanged.
		if (categories != null && categories.size() >= 2) {
			this.activity.deviceSongs = categories.get(0);
			this.activity.remoteSongs = categories.get(1);
			this.activity.runOnUiThread(new SearchSongUpdateTask(this));
		}
	}

	SearchSongResultCallback(SearchSongActivity activity) {
		super();
		this.activity = activity;
	}
}
