package com.pd.plugin.pd.led.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.pd.led.box.common.EnumBox;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.protocol.LightInfo;

/**
 * One lamp: its number, its on/off icon and, in delete mode, its selection mark. Taps are posted
 * as events for the hosting screen: the number as ReadOnlyIntPair(position, number), the icon as
 * LampStatusChangeEvent(position, wanted status), the row as ReadOnlyIntHolder(position).
 */
public class LampGroupViewHolder extends BaseViewHolder<LightInfo> {

    private TextView indexText;
    private ImageView lampImage;
    private ImageView selectImage;

    public LampGroupViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_lamp_group);
        indexText = (TextView) $(R.id.tv_lamp_index);
        lampImage = (ImageView) $(R.id.iv_lamp);
        selectImage = (ImageView) $(R.id.iv_select);
    }

    @Override
    public void setData(LightInfo item, int position) {
        // A lamp without a number (0 or less) shows an empty number.
        indexText.setText(item.getLightIndex() > 0 ? String.valueOf(item.getLightIndex()) : "");
        // Any status other than Lamp_On draws as off.
        boolean on = item.getOnoffStatus() == EnumBox.eLampStatus.Lamp_On.value();
        lampImage.setImageResource(on ? R.drawable.light_white : R.drawable.light_grey2);
        // The selection mark shows only for enabled lamps. Its check image is still set when
        // hidden, so it is right once shown.
        selectImage.setVisibility(item.getEnabled() ? View.VISIBLE : View.GONE);
        selectImage.setImageResource(item.getSelected() ? R.drawable.bg_check : R.drawable.bg_uncheck);

        // Asks for the opposite of what is drawn: a lamp shown on asks for Lamp_Off, and any other
        // state asks for Lamp_On.
        LampGroupClickListener listener = new LampGroupClickListener(position, item.getLightIndex(),
                on ? EnumBox.eLampStatus.Lamp_Off.value() : EnumBox.eLampStatus.Lamp_On.value());
        indexText.setOnClickListener(listener);
        lampImage.setOnClickListener(listener);
        // The row listener catches taps outside the number and icon, and those post
        // ReadOnlyIntHolder.
        itemView.setOnClickListener(listener);
    }
}
