/*
 * Binds a SpecialEffectModel row, labelling it with its numeric id and setting both button
 * listeners.
 */
package com.pd.plugin.pd.led.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.activity.SpecialEffectActivity;
import com.pd.plugin.pd.led.entity.SpecialEffectModel;

/**
 * One effect: its number, a play/pause button and a stop button. The buttons hand the row
 * position to SpecialEffectActivity.toggleEffect with 0x01 (play or pause) or 0x03 (stop).
 */
public class EffectViewHolder extends BaseViewHolder<SpecialEffectModel> {

    private TextView nameText;
    private ImageView playImage;
    private ImageView stopImage;

    public EffectViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_effect);
        nameText = (TextView) $(R.id.tv_effect_name);
        playImage = (ImageView) $(R.id.iv_effect_play);
        stopImage = (ImageView) $(R.id.iv_effect_stop);
    }

    @Override
    public void setData(SpecialEffectModel item, int position) {
        // The id is converted with String.valueOf so that setText does not read the int as a
        // resource id.
        nameText.setText(String.valueOf(item.getId()));
        // A playing effect shows the pause icon, so the same button acts as pause.
        // EffectAdapter.refresh redraws it after the flag changes.
        playImage.setImageResource(item.isPlay() ? R.drawable.music_toolbar_pause : R.drawable.music_toolbar_play);
        // The cast requires the adapter to have been built with a SpecialEffectActivity context;
        // any other host throws ClassCastException here.
        SpecialEffectActivity activity = (SpecialEffectActivity) getContext();
        playImage.setOnClickListener(new EffectClickListener(activity, position, (byte) 0x01));
        stopImage.setOnClickListener(new EffectClickListener(activity, position, (byte) 0x03));
    }
}
