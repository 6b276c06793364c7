/*
 * Click handler for the local-music screen, dispatching on view id: the add-music row starts an
 * upload, and the title-right text toggles select-all. A toggle sets the checked flag on musicList
 * and the adapter's data, rebuilds selectedMusic, refreshes the adapter, then updates the count
 * label and the add button's background.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.model.UploadedSong;
import com.pd.plugin.pd.led.util.ViewUtil;

class MusicLocalSelectAllListener implements View.OnClickListener {
	final MusicLocalActivity activity;

	@Override
	public void onClick(View v) {
		boolean checked;
		switch (v.getId()) {
			case R.id.ll_add_music:
				activity.onUploadButton();
				break;

			case R.id.tv_title_right:
				String text = activity.selectAllText.getText().toString();
				// The label names the next action: check_all checks everything, while check_zero
				// or any other text unchecks all.
				if (text.equals(activity.getString(R.string.check_zero))) {
					checked = false;
				} else if (text.equals(activity.getString(R.string.check_all))) {
					checked = true;
				} else {
					checked = false;
				}

				activity.selectAllText.setText(checked ? R.string.check_zero : R.string.check_all);
				// The flag is written to musicList and then to the adapter's data, so both agree
				// whatever objects each holds.
				for (UploadedSong song : activity.musicList) {
					song.setChecked(checked);
				}

				for (UploadedSong song : activity.musicAdapter.getAllData()) {
					song.setChecked(checked);
				}

				if (checked) {
					activity.selectedMusic.clear();
					// Selected songs are keyed by url, so songs that share a url count once: with
					// 5 songs and one repeated url, the count shows 4.
					for (UploadedSong song : activity.musicList) {
						activity.selectedMusic.put(song.url, song);
					}
				} else {
					activity.selectedMusic.clear();
				}

				activity.musicAdapter.notifyDataSetChanged();

				if (!checked) {
					activity.chooseCountText.setText(String.format(activity.resources.getString(R.string.choose_music_num_tip), 0));
					ViewUtil.setBackground(activity.addMusicLayout, ViewUtil.getBackground(activity.resources, android.R.color.transparent));
				} else {
					activity.chooseCountText.setText(String.format(activity.resources.getString(R.string.choose_music_num_tip), activity.selectedMusic.size()));
					ViewUtil.setBackground(activity.addMusicLayout, ViewUtil.getBackground(activity.resources, R.drawable.selector_bg_btn_yellow));
				}
				break;
		}
	}

	MusicLocalSelectAllListener(MusicLocalActivity activity) {
		this.activity = activity;
	}
}
