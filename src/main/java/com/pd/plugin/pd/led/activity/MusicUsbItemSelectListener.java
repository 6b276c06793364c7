/*
 * Item click handler for the USB song list that does not change the item itself. It posts a
 * ValueFlag with the position and the inverted checked state on the default EventBus, and the
 * subscriber applies the change.
 */
package com.pd.plugin.pd.led.activity;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pd.plugin.pd.led.entity.UsbUploadedSong;
import com.pd.plugin.pd.led.event.ValueFlag;

import org.greenrobot.eventbus.EventBus;

class MusicUsbItemSelectListener implements RecyclerArrayAdapter.OnItemClickListener {
	final MusicUSBActivity activity;

	@Override
	public void onItemClick(int position) {
		UsbUploadedSong usbUploadedSong = (UsbUploadedSong) this.activity.musicAdapter.getItem(position);
		EventBus.getDefault().post(new ValueFlag(position, !usbUploadedSong.checked));
	}

	MusicUsbItemSelectListener(MusicUSBActivity activity) {
		this.activity = activity;
	}
}
