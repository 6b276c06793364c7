/*
 * Returns from search results to the category view: shows the categories, hides the results, then
 * plays the category fragment's enter animation.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

class SearchSongClickListener implements View.OnClickListener {
	final SearchSongActivity activity;

	@Override
	public void onClick(View v) {
		this.activity.showSongCategory();
		this.activity.hideSearchResult();
		this.activity.categoryFragment.playEnterAnimation();
	}

	SearchSongClickListener(SearchSongActivity activity) {
		this.activity = activity;
	}
}
