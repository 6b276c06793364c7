package com.pd.plugin.pd.led.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pd.plugin.pd.led.entity.SpecialEffectModel;

import java.util.List;

/**
 * Special effects list; every row is an EffectViewHolder, whose buttons call back into
 * SpecialEffectActivity.toggleEffect.
 */
public class EffectAdapter extends RecyclerArrayAdapter<SpecialEffectModel> {

    public EffectAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row type, so viewType is ignored.
        return new EffectViewHolder(parent);
    }

    public void addData(List<SpecialEffectModel> list) {
        // Appends after existing rows. Loading twice without clearing shows each effect twice.
        addAll(list);
    }

    /**
     * Redraws all rows after the models' play flags changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
