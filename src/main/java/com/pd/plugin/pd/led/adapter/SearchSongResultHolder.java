/*
 * Binds one Song to a search-result row and highlights the activity's current search text in
 * yellow, in both the title and the singer and album line. Rows alternate two backgrounds, and the
 * listen icon shows only for checked songs. Tapping expand posts a FinalIntPair that pairs the
 * constructor position with the row position.
 */
package com.pd.plugin.pd.led.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.activity.SearchSongActivity;
import com.pd.plugin.pd.led.entity.Song;
import com.pd.plugin.pd.led.view.ColorTextView;

public class SearchSongResultHolder extends BaseViewHolder<Song> {
    private Activity activity;
    private ColorTextView titleView;
    private ColorTextView artistView;
    private View playView;
    private View expandView;
    private RelativeLayout itemLayout;
    /**
     * Fixed at construction and sent as the first value of the FinalIntPair; it is separate from
     * the pos given at bind time.
     */
    int position;
    public SearchSongResultHolder(ViewGroup parent, int position) {
        super(parent, R.layout.layout_search_song_result_list_item);
        activity = (Activity) parent.getContext();
        titleView = (ColorTextView) $(R.id.tv_title);
        artistView = (ColorTextView) $(R.id.tv_artist_album);
        playView = $(R.id.iv_listen);
        expandView = $(R.id.iv_expand);
        itemLayout = (RelativeLayout) $(R.id.rl_item_song);
        this.position = position;
    }

    @Override
    public void setData(Song obj, int pos) {
        if (pos % 2 == 0) {
            itemLayout.setBackgroundColor(Color.parseColor("#1a1a1a"));
        } else {
            itemLayout.setBackgroundColor(Color.parseColor("#252525"));
        }

        // Outside SearchSongActivity the keyword stays "" and is passed to highlightText as is.
        String keyword = "";
        if (activity instanceof SearchSongActivity) {
            keyword = ((SearchSongActivity) activity).getSearchText();
        }

        // A null name shows an empty title; otherwise ".mp3" is stripped as in the search list.
        titleView.highlightText(obj.getName() != null ? obj.getName().replace(".mp3", "") : "",keyword, Color.YELLOW);
        artistView.highlightText(obj.getSinger() != null ? obj.getSinger() + " - " + obj.getAlbumName() : "",keyword,Color.YELLOW);

        expandView.setOnClickListener(new ResultClickListener(this, pos));
        // GONE frees the icon's space in unchecked rows; it is set on every bind because holders
        // are recycled.
        playView.setVisibility(obj.checked ? View.VISIBLE : View.GONE);
    }


}
