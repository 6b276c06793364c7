/*
 * Runs a song search from the keyboard's search action on et_search. The keyboard is hidden on any
 * editor action from that field.
 */
package com.pd.plugin.pd.led.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.util.KeyboardUtil;

class SearchSongEditorListener implements TextView.OnEditorActionListener {
	final SearchSongActivity activity;

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean handled = true;

		switch (view.getId()) {
			case R.id.et_search:
				KeyboardUtil.hideKeyboard(view);
				// 3 is the IME search action
				if (actionId == 3 && this.activity.isSearchInputValid()) {
					this.activity.performSearch();
					break;
				}

			default:
				handled = false;
		}
		return handled;
	}

	SearchSongEditorListener(SearchSongActivity activity) {
		this.activity = activity;
	}
}
