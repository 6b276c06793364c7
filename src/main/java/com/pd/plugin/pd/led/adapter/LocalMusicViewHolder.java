package com.pd.plugin.pd.led.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.model.UploadedSong;

/**
 * One song on the phone: title, "artist - album" and its check mark. A song already sent to the
 * box (visible == false) shows no check mark.
 */
public class LocalMusicViewHolder extends BaseViewHolder<UploadedSong> {

    private TextView titleText;
    private TextView artistText;
    private ImageView checkImage;

    public LocalMusicViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_local_music);
        titleText = (TextView) $(R.id.tv_title);
        artistText = (TextView) $(R.id.tv_artist_album);
        checkImage = (ImageView) $(R.id.iv_check);
    }

    @Override
    public void setData(UploadedSong item, int position) {
        titleText.setText(item.getTitle());
        artistText.setText(item.getArtist() + " - " + item.getAlbum());
        // INVISIBLE rather than GONE keeps the row layout the same whether or not the mark shows.
        checkImage.setVisibility(item.visible ? View.VISIBLE : View.INVISIBLE);
        // The check image is set even while hidden, so it is right as soon as the song becomes
        // visible.
        checkImage.setImageResource(item.checked ? R.drawable.bg_check : R.drawable.bg_uncheck);
    }
}
