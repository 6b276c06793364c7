/*
 * Binds a DeviceInfo into a box card. The card's padding and person icon follow the holder's view
 * type, and its colors and image follow the online status.
 */
package com.pd.plugin.pd.led.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.DeviceInfo;
import com.pd.plugin.pd.led.util.DensityUtil;
import com.pd.plugin.pd.led.util.ViewUtil;

public class BoxViewHolder2 extends BaseViewHolder<DeviceInfo> {

    private RelativeLayout rootLayout;
    private View bgView;
    private ImageView boxImage;
    private TextView nameText;
    private TextView macText;
    private ImageView personIcon;
    private TextView personText;
    private TextView offlineText;

    public BoxViewHolder2(ViewGroup parents) {
        super(parents, R.layout.layout_multiple_lamp_host);
        rootLayout = (RelativeLayout) $(R.id.rl);
        bgView = $(R.id.view_bg);
        boxImage = (ImageView) $(R.id.iv_box);
        nameText = (TextView) $(R.id.tv_box_name);
        macText = (TextView) $(R.id.tv_box_mac);
        personIcon = (ImageView) $(R.id.iv_ic_person);
        personText = (TextView) $(R.id.tv_ic_person);
        offlineText = (TextView) $(R.id.tv_box_offline);
    }

    @Override
    public void setData(final DeviceInfo item, int position) {

        // Padding and margins depend on getItemViewType(), not on the position argument; type 0 gets 20dp side
        // padding and a 6dp right margin on personText, any other type 50dp and 15dp.
        int type = getItemViewType();
        // Every size is converted from dp on each bind, and both types use the same 5dp top
        // padding.
        int twentyPadding = DensityUtil.dp2px(getContext(), 20);
        int fivePadding = DensityUtil.dp2px(getContext(), 5);

        int sixMarginRight = DensityUtil.dp2px(getContext(), 6);
        int fiftyMarginRight = DensityUtil.dp2px(getContext(), 15);
        int fiftyPadding = DensityUtil.dp2px(getContext(), 50);

        // personText's layout params are changed in place. Both branches set rightMargin, padding
        // and icon visibility, so a recycled holder keeps nothing from its previous type.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) personText.getLayoutParams();

        // Type 0 shows the person icon; other types hide it with INVISIBLE, which keeps its space
        // in the layout.
        if (type == 0) {
            rootLayout.setPadding(twentyPadding, fivePadding, twentyPadding, 0);
            personIcon.setVisibility(View.VISIBLE);
            layoutParams.rightMargin = sixMarginRight;
        } else {
            rootLayout.setPadding(fiftyPadding, fivePadding, fiftyPadding, 0);
            personIcon.setVisibility(View.INVISIBLE);
            layoutParams.rightMargin = fiftyMarginRight;
        }

        // 3: the box is offline
        if(item.getOnoffStatus()==3) {

            // Each status branch sets the offline label, background, both text colors and box
            // image, so a row reused for an online box fully drops the grey look.
            offlineText.setVisibility(View.VISIBLE);
            ViewUtil.setBackground(bgView, ContextCompat.getDrawable(getContext(), R.drawable.shape_lamp_offline));
            nameText.setTextColor(ContextCompat.getColor(getContext(),R.color.color_999999));
            macText.setTextColor(ContextCompat.getColor(getContext(),R.color.color_999999));
            boxImage.setImageResource(R.drawable.box_grey);

        }else {

            offlineText.setVisibility(View.INVISIBLE);
            ViewUtil.setBackground(bgView, ContextCompat.getDrawable(getContext(),R.drawable.shape_lamp_host));
            nameText.setTextColor(ContextCompat.getColor(getContext(),android.R.color.white));
            macText.setTextColor(ContextCompat.getColor(getContext(),android.R.color.white));
            boxImage.setImageResource(R.drawable.box_white);
        }

        nameText.setText(item.getName());
        // The MAC is inserted into the mac_need_str format string.
        macText.setText(String.format(getContext().getString(R.string.mac_need_str), item.getMac()));
    }
}
