/*
 * Item click listener for the light group list; onItemClick has an empty body, so tapping a row
 * triggers nothing from this class.
 */
package com.pd.plugin.pd.led.activity;

class LightGroupItemClickListener implements com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener {

    final LightGroupMangerActivity activity;

    LightGroupItemClickListener(LightGroupMangerActivity lightGroupMangerActivity) {
        this.activity = lightGroupMangerActivity;
    }

    @Override
    public void onItemClick(int position) {
    }
}
