/*
 * Runs on the UI thread to set the song list fragment's two titles from the device and remote
 * category names, and is skipped when there is no fragment.
 */
package com.pd.plugin.pd.led.activity;

class SearchSongUpdateTask implements Runnable {
	final SearchSongResultCallback parent;

	@Override
	public void run() {
		if (this.parent.activity.songListFragment != null) {
			this.parent.activity.songListFragment.setTitles(this.parent.activity.deviceSongs.getName(),
					this.parent.activity.remoteSongs.getName());
		}
	}

	SearchSongUpdateTask(SearchSongResultCallback callback) {
		this.parent = callback;
	}
}
