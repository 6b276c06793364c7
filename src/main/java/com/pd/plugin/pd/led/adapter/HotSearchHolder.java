/*
 * Binds the hot-search row of the mixed list: a title plus flow layouts of tappable tags. setData
 * restyles all three layouts, then fills the first with hot music names and the second with hot
 * singer names. The third layout is styled but gets no tags. Each tag's listener posts a sticky
 * SearchClickEvent with the row position and the tag name, using type 1 for music and type 2 for
 * singers.
 */
package com.pd.plugin.pd.led.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.ItemPair;
import com.pd.plugin.pd.led.model.OnlineCatalog;
import com.pd.plugin.pd.led.util.DensityUtil;
import com.pd.plugin.pd.led.util.ViewUtil;
import com.pd.plugin.pd.led.view.FlowLayout;

import java.util.List;

public class HotSearchHolder extends BaseViewHolder<ItemPair> {

    private TextView titleView;
    private FlowLayout flowLayout1;
    private FlowLayout flowLayout2;
    private FlowLayout flowLayout3;


    public HotSearchHolder(ViewGroup parent) {
        super(parent, R.layout.item_for_listview_hotinfo);
        titleView = (TextView) $(R.id.tv_title);
        flowLayout1 = (FlowLayout) $(R.id.flow_layout_01);
        flowLayout2 = (FlowLayout) $(R.id.flow_layout_02);
        flowLayout3 = (FlowLayout) $(R.id.flow_layout_03);

        // Caps the music and singer layouts at two lines of tags; the third layout gets no cap
        // here.
        flowLayout1.setMaxLinesCount(2);
        flowLayout2.setMaxLinesCount(2);
    }

    @Override
    public void setData(ItemPair obj, int pos) {
        titleView.setText(getContext().getResources().getString(R.string.hot_search));
        styleFlowLayout(flowLayout1);
        styleFlowLayout(flowLayout2);
        styleFlowLayout(flowLayout3);

        // getFirst() must be non-null here; MixedAdapter picks this holder only when it is.
        List<OnlineCatalog.HotMusic> hotMusic = obj.getFirst().getMusic();
        List<OnlineCatalog.HotSinger> hotSingers = obj.getFirst().getSingers();
        obj.getFirst().getClassifies();
        addHotTags(flowLayout1, hotMusic, pos);
        addHotSongTags(flowLayout2, hotSingers, pos);
    }

    private void styleFlowLayout(FlowLayout flowLayout) {
        flowLayout.setFillLine(false);
        // 10 dp converted to pixels, used for side padding and both tag spacings; the bottom
        // padding is 20 dp.
        int padding = DensityUtil.dpToPx(getContext(), 10.0F);
        flowLayout.setPadding(padding, 0, padding, DensityUtil.dpToPx(getContext(),20.0F));
        flowLayout.setHorizontalSpacing(padding);
        flowLayout.setVerticalSpacing(padding);
    }

    private void addHotTags(FlowLayout flowLayout, List<OnlineCatalog.HotMusic> hotTags, int position) {
        // Clearing first is needed because holders are recycled; without it, tags from the
        // previous bind would pile up. A null list leaves the layout empty.
        flowLayout.removeAllViews();
        if (hotTags == null) return;

        for (int i = 0, len = hotTags.size(); i < len; i++) {
            TextView tagText = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tv, flowLayout, false);
            // Removes every ".mp3" from the shown name, so "Song.mp3" displays as "Song".
            tagText.setText(hotTags.get(i).getName().replace(".mp3", ""));
            ViewUtil.setBackground(tagText, ViewUtil.getDrawable(getContext().getResources(), R.drawable.tag_bg_hot1));
            flowLayout.addView(tagText);

            // The listener keeps the adapter position captured at bind time together with the tag
            // itself.
            bindHotTagClick(tagText, position, hotTags.get(i));
        }
    }

    private void addHotSongTags(FlowLayout flowLayout,List<OnlineCatalog.HotSinger> hotTags, int position) {
        flowLayout.removeAllViews();
        if (hotTags == null) return;

        for (int i = 0, len = hotTags.size(); i < len; i++) {
            TextView tagText = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tv, flowLayout, false);
            tagText.setText(hotTags.get(i).getName());
            ViewUtil.setBackground(tagText, ViewUtil.getDrawable(getContext().getResources(), R.drawable.tag_bg_hot2));
            flowLayout.addView(tagText);

            bindHotSongClick(tagText, position, hotTags.get(i));
        }
    }

    private void bindHotTagClick(TextView tagText, int position, OnlineCatalog.HotMusic hotMusic) {
        tagText.setOnClickListener(new HotTagClickListener(this, position, hotMusic));
    }

    private void bindHotSongClick(TextView tagText, int position, OnlineCatalog.HotSinger hotSinger) {
        tagText.setOnClickListener(new HotSongClickListener(this, position, hotSinger));
    }

}
