/*
 * Central click handler for the USB music screen, dispatching on view id. It starts uploads,
 * answers the cancel-confirm dialog, toggles select-all across musicList, the adapter data and
 * checkedMusicMap, pauses an upload to ask for confirmation, and restarts a failed upload.
 * normalDialogShown is set when the cancel flow begins and cleared when either confirm button
 * closes it.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.UsbUploadedSong;
import com.pd.plugin.pd.led.util.ViewUtil;

class MusicUsbClickListener implements View.OnClickListener {
	final MusicUSBActivity activity;

	@Override
	public void onClick(View v) {
		boolean checked;
		switch (v.getId()) {
			case R.id.ll_add_music:
				this.activity.onUploadButton();
				break;

			// Confirm cancel: close the cancel dialog, clear the flag, then stop the upload that
			// tv_cancel_upload paused.
			case R.id.btn_ok:
				if (this.activity.cancelDialog != null) {
					this.activity.cancelDialog.dismiss();
				}
				this.activity.normalDialogShown = false;
				this.activity.cancelUpload();
				break;

			case R.id.btn_cancel:
				if (this.activity.cancelDialog != null) {
					this.activity.cancelDialog.dismiss();
				}
				// normalDialog is rebuilt through showNormalDialog with the argument true only
				// when it is null; an existing one is kept, and then the paused upload continues.
				if (this.activity.normalDialog == null) {
					this.activity.showNormalDialog(new Object[]{true});
				}

				this.activity.normalDialogShown = false;
				this.activity.continueUpload();
				break;

			case R.id.tv_title_right:
				String text = this.activity.titleRightText.getText().toString();
				// check_all selects everything, while check_zero or any other text clears the
				// selection.
				if (text.equals(this.activity.getString(R.string.check_zero))) {
					checked = false;
				} else if (text.equals(this.activity.getString(R.string.check_all))) {
					checked = true;
				} else {
					checked = false;
				}
				// When checked, the count shown is the adapter's item total; when unchecked, it is
				// 0.
				this.activity.chooseCountText.setText(String.format(this.activity.resources.getString(R.string.choose_music_num_tip),
									checked ? this.activity.musicAdapter.getAllData().size() : 0));
				this.activity.titleRightText.setText(checked ? R.string.check_zero : R.string.check_all);
				for (UsbUploadedSong song : this.activity.musicList) {
					song.setChecked(checked);
				}

				for (UsbUploadedSong song : this.activity.musicAdapter.getAllData()) {
					song.setChecked(checked);
				}

				if (checked) {
					this.activity.checkedMusicMap.clear();
					for (UsbUploadedSong song : this.activity.musicList) {
						// Songs are keyed by the USB file id, so songs with the same id keep
						// only the last one.
						this.activity.checkedMusicMap.put(song.getUsbFile().getId(), song);
					}
				} else {
					this.activity.checkedMusicMap.clear();
				}

				this.activity.musicAdapter.notifyDataSetChanged();

				if (!checked) {
					ViewUtil.setBackground(this.activity.addMusicLayout, ViewUtil.getBackground(this.activity.resources, android.R.color.transparent));
				} else {
					ViewUtil.setBackground(this.activity.addMusicLayout, ViewUtil.getBackground(this.activity.resources, R.drawable.selector_bg_btn_yellow));
				}
				break;

			// Order matters here: the flag is set and the normal dialog dismissed before the
			// upload pauses, and only then does the cancel dialog open.
			case R.id.tv_cancel_upload:
				this.activity.normalDialogShown = true;
				this.activity.dismissNormalDialog();
				this.activity.pauseUpload();
				this.activity.showCancelDialog();
				break;
			// Restart after failure: a showing normal dialog is dismissed and nulled, the fail
			// dialog closes, and onUploadButton starts the upload again.
			case R.id.tv_re_upload:
				if (this.activity.normalDialog != null && this.activity.normalDialog.isShowing()) {
					this.activity.normalDialog.dismiss();
					this.activity.normalDialog = null;
				}
				this.activity.failDialog.dismiss();
				this.activity.onUploadButton();
				break;
		}

	}

	MusicUsbClickListener(MusicUSBActivity activity) {
		this.activity = activity;
	}
}
