package com.pd.plugin.pd.led.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.pd.plugin.pd.led.R;

/**
 * One cell of the colour grid, painted with the colour whose resource id it holds.
 */
public class ManualColorViewHolder extends BaseViewHolder<Integer> {

    private View colorView;

    public ManualColorViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_manual_color);
        colorView = $(R.id.view_color);
    }

    @Override
    public void setData(Integer colorId, int position) {
        // The item is a resource id resolved here. An id that is not a colour throws
        // Resources.NotFoundException.
        colorView.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
    }
}
