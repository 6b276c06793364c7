package com.pd.plugin.pd.led.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.a.a_2;
import com.jude.easyrecyclerview.a.d;
import com.pd.plugin.pd.led.entity.ItemPair;

import java.security.InvalidParameterException;

/**
 * Rows holding a first item use HotSearchHolder (type 1); all others use TagViewHolder (type 0).
 */
public class MixedAdapter extends d<ItemPair> {


    public MixedAdapter(Context context) {
        super(context);
    }

    @Override
    public int c(int position) {
        ItemPair pair = d(position);
        if (pair.getFirst() != null) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public a_2 d(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new TagViewHolder(parent);
            case 1:
                return new HotSearchHolder(parent);
            default:
                // Unreachable while c returns only 0 or 1; a new type needs a case here.
                throw new InvalidParameterException();
        }
    }
}
