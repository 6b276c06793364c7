/*
 * Renders one IntTriple of the update grid as a lamp icon, an id and a percentage label.
 */
package com.pd.plugin.pd.led.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.pd.led.box.common.EnumBox;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.protocol.IntTriple;

/**
 * One lamp in the Bluetooth update grid: first = eBleUpdateStatus value, second = lamp id,
 * third = progress in percent. Failed and offline lamps are drawn grey.
 */
public class LampUpdateViewHolder extends BaseViewHolder<IntTriple> {

    private ImageView lampImage;
    private TextView idText;
    private TextView progressText;

    public LampUpdateViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_lamp_update);
        lampImage = (ImageView) $(R.id.iv_lamp);
        idText = (TextView) $(R.id.tv_lamp_index);
        progressText = (TextView) $(R.id.tv_progress);
    }

    @Override
    public void setData(IntTriple item, int position) {
        // Only ErrorUpdate and Offline count as failed. Every other status, including an update
        // still running, draws the white lamp.
        boolean failed = item.getFirst() == EnumBox.eBleUpdateStatus.ErrorUpdate.value()
                || item.getFirst() == EnumBox.eBleUpdateStatus.Offline.value();
        lampImage.setImageResource(failed ? R.drawable.light_grey2 : R.drawable.light_white);
        // String.valueOf keeps setText from reading the id int as a resource id.
        idText.setText(String.valueOf(item.getSecond()));
        // The progress is printed as given with a percent sign, so a third value of 45 shows
        // "45%". The value is not limited to 0 to 100.
        progressText.setText(item.getThird() + "%");
    }
}
