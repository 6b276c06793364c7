/*
 * Adapter over ItemPair rows that picks a holder per row. Pairs with a non-null first element
 * become HotSearchHolder (type 1), and all others become TagViewHolder (type 0). Any other view
 * type throws InvalidParameterException, which getViewType never produces because it returns only
 * 0 or 1.
 */
package com.pd.plugin.pd.led.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pd.plugin.pd.led.entity.ItemPair;

import java.security.InvalidParameterException;

public class MixedAdapter extends RecyclerArrayAdapter<ItemPair> {


    public MixedAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        ItemPair pair = getItem(position);
        if (pair.getFirst() != null) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new TagViewHolder(parent);
            case 1:
                return new HotSearchHolder(parent);
            default:
                throw new InvalidParameterException();
        }
    }
}
