/*
 * Binds a Song into a music list row. Playing state decides the expand button and checkbox,
 * selection decides the checkbox image, download state decides the text colors and play icon, and
 * position decides the alternating background. Checkbox and expand clicks go through
 * MusicCheckListener and MusicExpandListener, which post sticky EventBus events carrying the row
 * position.
 */
package com.pd.plugin.pd.led.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.event.IntHolder;
import com.pd.plugin.pd.led.model.Song;
import com.pd.plugin.pd.led.util.CoverImageLoader;
import com.pd.plugin.pd.led.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicViewHolder extends BaseViewHolder<Song> {

    private static final int[] frameIcons = new int[]{R.drawable.mini_player_frames_01,
            R.drawable.mini_player_frames_02,
            R.drawable.mini_player_frames_03,
            R.drawable.mini_player_frames_04,
            R.drawable.mini_player_frames_04,
            R.drawable.mini_player_frames_06,
            R.drawable.mini_player_frames_07,
            R.drawable.mini_player_frames_08,
            R.drawable.mini_player_frames_09,
            R.drawable.mini_player_frames_10,
            R.drawable.mini_player_frames_11,
            R.drawable.mini_player_frames_12};

    private static final int[] frameDurations = new int[]{50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50};

    private View containerView;
    private ImageView avatarImage;
    private TextView titleText;
    private ImageView playIcon;
    private TextView artistText;
    private ImageView checkBox;
    private View expandView;
    private int currentIndex = -1;

    public MusicViewHolder(ViewGroup parent) {
        super(parent, R.layout.layout_item_music_hall_list);
        containerView = $(R.id.rl_contain);
        avatarImage = (ImageView) $(R.id.civ);
        titleText = (TextView) $(R.id.tv_title);
        playIcon = (ImageView) $(R.id.iv_play);
        artistText = (TextView) $(R.id.tv_artist_album);
        checkBox = (ImageView) $(R.id.checkbox);
        expandView = $(R.id.iv_expand);
    }


    @Override
    public void setData(final Song item, final int position) {

        // 正在播放，不显示扩展按钮
        expandView.setVisibility(item.isPlaying() ? View.GONE : View.VISIBLE);

        // 显示选择框
        checkBox.setVisibility(item.isPlaying() ? View.VISIBLE : View.GONE);
        // The checkbox image follows isSelected even while the checkbox is hidden.
        checkBox.setImageResource(item.isSelected() ? R.drawable.selector_bg_check : R.drawable.selector_bg_uncheck);

        CoverImageLoader.loadUrlCover(getContext(), item.getAlbumImgUrl(), avatarImage);
        // Every ".mp3" in the name is removed, so "Song.mp3" becomes "Song".
        titleText.setText(item.getName().replace(".mp3", ""));

        // Positions 1, 3 and 5 get the first background and positions 0, 2 and 4 the second, which
        // alternates the rows.
        if ((position + 1) % 2 == 0) {
            ViewUtil.setBackground(containerView, ContextCompat.getDrawable(getContext(), R.drawable.selector_music_for_first_bg));
        } else {
            ViewUtil.setBackground(containerView, ContextCompat.getDrawable(getContext(), R.drawable.selector_music_for_second_bg));
        }

        // Downloaded songs get color_ffd400 title and artist text and a visible play icon. Other
        // songs hide the icon with INVISIBLE, which keeps its space.
        if (item.isDownloaded()) {

            titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffd400));
            artistText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffd400));
            playIcon.setVisibility(View.VISIBLE);

        } else {

            titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_fefefe));
            artistText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
            playIcon.setVisibility(View.INVISIBLE);
        }

        // A null, empty or whitespace-only value counts as missing.
        boolean hasSingerName = (item.getSingerName() != null && !item.getSingerName().trim().equals(""));
        boolean hasAlbumName = (item.getAlbumName() != null && !item.getAlbumName().trim().equals(""));

        String strMore = getContext().getString(R.string.unknown);

        String authorAlbumStr;
        // For example, singer "A" and album "B" give "A - B". If only one is present, that one is
        // shown alone; if neither is, the unknown string is shown.
        if (hasSingerName && hasAlbumName) {
            authorAlbumStr = item.getSingerName() + " - " + item.getAlbumName();
        } else if (hasSingerName && !hasAlbumName) {
            authorAlbumStr = item.getSingerName();
        } else if (!hasSingerName && hasAlbumName) {
            authorAlbumStr = item.getAlbumName();
        } else if (!hasSingerName && !hasAlbumName) {
            authorAlbumStr = getContext().getString(R.string.unknown);
        } else {
            authorAlbumStr = strMore;
        }

        /** 演唱者和专辑名称*/
        artistText.setText(authorAlbumStr);

        // Listeners are recreated on each bind so they carry this row's current position and item.
        checkBox.setOnClickListener(new MusicCheckListener(this, position, item));
        // This overrides the GONE set at the start of setData(): a playing item ends with the expand
        // view INVISIBLE, so it keeps its layout space.
        expandView.setVisibility(item.isPlaying() ? View.INVISIBLE : View.VISIBLE);
        expandView.setOnClickListener(new MusicExpandListener(this, position));
    }

    /**
     * Posted sticky, so the position still reaches a subscriber that registers later.
     */
    final void postItemClick(int position) {
        EventBus.getDefault().postSticky(new IntHolder(position));
    }
}
