/*
 * Handles a tap on a song row. In choose mode it toggles that row's selection and updates the
 * activity's delete, check-all and count controls. Otherwise it sends a device query for the
 * tapped song.
 */
package com.pd.plugin.pd.led.addcenter;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pd.plugin.pd.led.activity.BaseActivity;

class MusicItemClickListener implements RecyclerArrayAdapter.OnItemClickListener {
    final MusicHallFragment outterInstance;

    MusicItemClickListener(MusicHallFragment outterInstance) {
        this.outterInstance = outterInstance;
    }

    @Override
    public void onItemClick(int position) {
        if (position == -1) {
            return;
        }
        // Row 0 is the blank header Song, not a track.
        if (position == 0) {
            return;
        }
        if ((((BaseActivity) outterInstance.activity)).isTopBarHidden()) {
            boolean isSelected = outterInstance.adapter.getAllData().get(position).isSelected();
            outterInstance.adapter.getAllData().get(position).setSelected(!isSelected);
            // isSelected holds the old state, so the argument passed to isAnySelected works out to
            // the new state: true returns at once, and false makes it scan the other rows.
            outterInstance.adapter.notifyDataSetChanged();

            (((BaseActivity) outterInstance.activity)).setDeleteEnabled(outterInstance.isAnySelected(isSelected ? !isSelected : true));
            (((BaseActivity) outterInstance.activity)).setCheckAllText(outterInstance.isAllSelected());
            (((BaseActivity) outterInstance.activity)).setChooseCount(outterInstance.countSelected());
        } else {
            if (!outterInstance.adapter.getAllData().get(position).isUploaded()) {
            }
            outterInstance.musicPresenter.sendDeviceQuery(outterInstance.adapter.getAllData().get(position));
        }
    }
}
