/*
 * Binds one ScreenParams row of the effect sheet to the item_config layout.
 */
package com.pd.plugin.pd.led.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.ScreenParams;

/**
 * One effect: its name and its author (stored as the path of the ScreenParams).
 */
public class ConfigViewHolder extends BaseViewHolder<ScreenParams> {

    private TextView nameText;
    private TextView authorText;

    public ConfigViewHolder(ViewGroup parent) {
        // The two views are looked up once here and reused on every rebind, so item_config must
        // contain both ids.
        super(parent, R.layout.item_config);
        nameText = (TextView) $(R.id.tv_config_name);
        authorText = (TextView) $(R.id.tv_config_author);
    }

    @Override
    public void setData(ScreenParams item, int position) {
        nameText.setText(item.getName());
        // The second line shows getPath(), which this list treats as the author name.
        authorText.setText(item.getPath());
    }
}
