/*
 * Handles taps on the device list of a WifiSetupFragment: it keeps at most one device checked and
 * colours the complete button yellow while one is checked, transparent otherwise.
 */
package com.pd.plugin.pd.led.addcenter;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.util.ViewUtil;

import java.util.List;

class ItemCheckListener implements RecyclerArrayAdapter.OnItemClickListener {
    final WifiSetupFragment fragment;

    ItemCheckListener(WifiSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        if (position != -1) {
            List<CenterControl> allData = fragment.deviceAdapter.getAllData();
            // Read before all items are cleared, so tapping the checked item unchecks it: with A
            // checked, tapping A leaves none checked, tapping B leaves only B.
            boolean checked = !allData.get(position).isChecked();
            for (CenterControl t : allData) {
                t.setChecked(false);
            }
            allData.get(position).setChecked(checked);
            boolean isChecked = false;
            for (CenterControl centerControl : allData) {
                if (centerControl.isChecked()) {
                    isChecked = true;
                    break;
                }
            }
            if (isChecked) {
                ViewUtil.setBackground(fragment.completeButton, ViewUtil.getDrawable(fragment.resources, R.drawable.selector_bg_btn_yellow));
            } else {
                ViewUtil.setBackground(fragment.completeButton, ViewUtil.getDrawable(fragment.resources, android.R.color.transparent));
            }
            // Redraws every row because the previous selection may be anywhere in the list.
            fragment.deviceAdapter.notifyDataSetChanged();
        }
    }
}
