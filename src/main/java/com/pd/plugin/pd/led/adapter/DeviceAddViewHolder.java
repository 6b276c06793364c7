package com.pd.plugin.pd.led.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.CenterControl;

/**
 * A box found by the search: its name and its check mark. Tapping the mark posts
 * ValueFlag(position, !checked) for the screen to apply.
 */
public class DeviceAddViewHolder extends BaseViewHolder<CenterControl> {

    private TextView nameText;
    private ImageView checkImage;

    public DeviceAddViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_device_add);
        nameText = (TextView) $(R.id.tv_device_name);
        checkImage = (ImageView) $(R.id.iv_check);
    }

    @Override
    public void setData(final CenterControl item, final int position) {
        nameText.setText(item.getDeviceName());
        checkImage.setImageResource(item.isChecked() ? R.drawable.bg_check : R.drawable.bg_uncheck);
        // A new listener is made on each bind, so it carries this row's current position and item
        // rather than those of a recycled row.
        checkImage.setOnClickListener(new DeviceCheckClickListener(position, item));
    }
}
