/*
 * Binds one Song to a search-list row: the title, the singer and album line, and a cover loaded
 * from the album image address. Rows alternate between two dark backgrounds by position. Tapping
 * the expand icon goes through SongClickListener, which posts a sticky FinalIntHolder with the row
 * position.
 */
package com.pd.plugin.pd.led.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.Song;
import com.pd.plugin.pd.led.util.CoverImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchSongHolder extends BaseViewHolder<Song> {
    private Activity activity;
    private TextView titleView;
    private TextView artistView;
    private View expandView;
    private CircleImageView coverView;

    private RelativeLayout itemLayout;

    public SearchSongHolder(ViewGroup parent) {
        super(parent, R.layout.layout_search_song_list_item);
        // The parent's context is cast to Activity, so this holder must be created inside an
        // Activity.
        activity = (Activity) parent.getContext();
        titleView = (TextView) $(R.id.tv_title);
        artistView = (TextView) $(R.id.tv_artist_album);
        expandView = $(R.id.iv_expand);
        coverView = (CircleImageView) $(R.id.civ);
        itemLayout = (RelativeLayout) $(R.id.rl_item_song);
    }

    @Override
    public void setData(Song obj, int pos) {
        // Even positions get #252525 and odd positions #1a1a1a, the reverse of
        // SearchSongResultHolder.
        if (pos % 2 == 0) {
            itemLayout.setBackgroundColor(Color.parseColor("#252525"));
        } else {
            itemLayout.setBackgroundColor(Color.parseColor("#1a1a1a"));
        }
        // The name must be non-null here; ".mp3" is stripped from the shown title.
        titleView.setText(obj.getName().replace(".mp3",""));
        // The line is empty when the singer is null; otherwise it reads "singer - album", for
        // example "A - B".
        artistView.setText(obj.getSinger() != null ? obj.getSinger() + " - " + obj.getAlbumName() : "");
        CoverImageLoader.loadUrlCover(activity, obj.getAlbumImg(), coverView);
        expandView.setOnClickListener(new SongClickListener(this,pos));
    }


}
