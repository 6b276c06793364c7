/*
 * Binds a UsbUploadedSong from the box's USB listing to a title and a check mark.
 */
package com.pd.plugin.pd.led.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.UsbUploadedSong;

/**
 * One file on the box's USB drive: its name without ".mp3" and its check mark.
 */
public class MusicUsbViewHolder extends BaseViewHolder<UsbUploadedSong> {

    private TextView titleText;
    private ImageView checkImage;

    public MusicUsbViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_music_usb);
        titleText = (TextView) $(R.id.tv_title);
        checkImage = (ImageView) $(R.id.iv_check);
    }

    @Override
    public void setData(UsbUploadedSong item, int position) {
        // A song without a file shows an empty title. replace removes every ".mp3", not only a
        // trailing one, so "a.mp3.mp3" becomes "a", while ".MP3" stays.
        titleText.setText(item.getUsbFile() != null ? item.getUsbFile().getName().replace(".mp3", "") : "");
        // The mark only follows isChecked when the row binds, so a toggle needs a redraw to show.
        checkImage.setImageResource(item.isChecked() ? R.drawable.bg_check : R.drawable.bg_uncheck);
    }
}
