/*
 * Enters choose mode on a long press of a song row, selecting that row and turning on every row's
 * checkbox flag.
 */
package com.pd.plugin.pd.led.addcenter;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pd.plugin.pd.led.activity.BaseActivity;
import com.pd.plugin.pd.led.model.Song;

class MusicItemLongClickListener implements RecyclerArrayAdapter.OnItemLongClickListener {
    final MusicHallFragment outterInstance;

    MusicItemLongClickListener(MusicHallFragment outterInstance) {
        this.outterInstance = outterInstance;
    }

    @Override
    public boolean onItemLongClick(int position) {
        if (position == -1) {
            return false;
        }
        // Row 0 is the blank header; returning false leaves the press unhandled.
        if (position == 0) {
            return false;
        }
        (((BaseActivity) outterInstance.activity)).enterChooseMode();

        (((BaseActivity) outterInstance.activity)).setDeleteEnabled(true);
        (((BaseActivity) outterInstance.activity)).setCheckAllText(false);
        // setPlaying(true) on every row, header included, is the flag that isEditMode reads to
        // show checkboxes.
        for (Song song : outterInstance.adapter.getAllData()) {
            song.setPlaying(true);
        }
        outterInstance.adapter.getAllData().get(position).setSelected(true);
        outterInstance.adapter.notifyDataSetChanged();

        (((BaseActivity) outterInstance.activity)).setChooseCount(outterInstance.countSelected());
        // Pull-to-refresh is turned off while choosing; clearSelection turns it back on.
        outterInstance.recyclerView.getSwipeToRefresh().setEnabled(false);
        return true;
    }
}
