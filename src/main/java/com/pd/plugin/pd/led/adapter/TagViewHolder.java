/*
 * Binds a category row of the mixed list: a coloured dot, the category name and a flow layout of
 * clickable item tags. Each bind clears the layout, restyles it and adds one tag per ClassifyItem.
 * Each tag's listener posts a category SearchClickEvent with the row position.
 */
package com.pd.plugin.pd.led.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.ItemPair;
import com.pd.plugin.pd.led.model.Classify;
import com.pd.plugin.pd.led.util.DensityUtil;
import com.pd.plugin.pd.led.util.ViewUtil;
import com.pd.plugin.pd.led.view.CirclePointView;
import com.pd.plugin.pd.led.view.FlowLayout;

import java.util.List;

public class TagViewHolder extends BaseViewHolder<ItemPair> {

    private CirclePointView pointView;
    private TextView titleView;

    private FlowLayout flowLayout;

    /**
     * Indexed directly by row position, so this holder binds only positions 0, 1 and 2; position 3
     * or higher throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] tagColors = {R.color.color_aa60ff, R.color.color_f4e601, R.color.color_f2308b};

    public TagViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_for_listview);
        pointView = (CirclePointView) $(R.id.cpv);
        titleView = (TextView) $(R.id.tv_title);
        flowLayout = (FlowLayout) $(R.id.flow_layout);
    }

    @Override
    public void setData(ItemPair obj, int pos) {
        pointView.setColor(tagColors[pos]);
        // Relies on getSecond() being non-null for the pairs MixedAdapter sends here.
        titleView.setText(obj.getSecond().getName());

        // Old tags are removed first because holders are recycled and would otherwise keep the
        // previous row's tags.
        flowLayout.removeAllViews();
        setupFlowLayout();
        addTags(obj.getSecond().getItems(), pos);
    }

    private void setupFlowLayout() {
        flowLayout.setFillLine(false);
        // 10 dp of padding on every side and 5 dp between tags, converted to pixels for the screen
        // density.
        int padding = DensityUtil.dpToPx(getContext(), 10.0F);
        flowLayout.setPadding(padding, padding, padding, padding);
        int space = DensityUtil.dpToPx(getContext(), 5.0F);
        flowLayout.setHorizontalSpacing(space);
        flowLayout.setVerticalSpacing(space);
    }

    private void addTags(List<Classify.ClassifyItem> items, int position) {
        // A null item list leaves the just-cleared layout empty.
        if (items == null) return;

        for (int i = 0, len = items.size(); i < len; i++) {
            TextView tagText = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tv, flowLayout, false);
            tagText.setText(items.get(i).getName());
            ViewUtil.setBackground(tagText, ViewUtil.getDrawable(getContext().getResources(), R.drawable.tag_bg_4));
            flowLayout.addView(tagText);

            bindTagClick(tagText, position, items.get(i));
        }
    }

    private void bindTagClick(TextView tagText, int position, Classify.ClassifyItem classifyItem) {
        tagText.setOnClickListener(new TagClickListener(this, position, classifyItem));
    }
}
