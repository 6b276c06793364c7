/*
 * Draws each CenterControl of the picker grid and gives every cell a listener that carries its row
 * position.
 */
package com.pd.plugin.pd.led.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.CenterControl;

/**
 * A device cell of the picker: name, grey box when offline, check mark when selected. The cell at
 * position 0 is the "add device" placeholder.
 */
public class DeviceViewHolder extends BaseViewHolder<CenterControl> {

    private ImageView boxImage;
    private TextView nameText;
    private ImageView selectImage;

    public DeviceViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_device);
        boxImage = (ImageView) $(R.id.iv_box);
        nameText = (TextView) $(R.id.tv_box_name);
        selectImage = (ImageView) $(R.id.iv_select);
    }

    @Override
    public void setData(CenterControl item, int position) {
        // At position 0 the item's own fields are never read, so any placeholder object there
        // shows the same grey box, a plus sign and no mark.
        if (position == 0) {
            boxImage.setImageResource(R.drawable.box_grey);
            nameText.setText("+");
            selectImage.setVisibility(View.GONE);
        } else {
            boxImage.setImageResource(item.isOnline() ? R.drawable.box_white : R.drawable.box_grey);
            nameText.setText(item.getDeviceName());
            selectImage.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
        }
        // A fresh listener is set on every bind because recycled views change position. For a
        // device at position 3, the listener selects device index 2.
        itemView.setOnClickListener(new DeviceClickListener(getContext(), position));
    }
}
