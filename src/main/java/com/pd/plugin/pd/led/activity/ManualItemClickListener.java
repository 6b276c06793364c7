/*
 * Maps a tap in the manual lamp grid, six cells per row, to a column and a 1-based row, then
 * selects that column with the color of that row.
 */
package com.pd.plugin.pd.led.activity;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

class ManualItemClickListener implements RecyclerArrayAdapter.OnItemClickListener {

    final ManualActivity activity;

    ManualItemClickListener(ManualActivity manualActivity) {
        this.activity = manualActivity;
    }

    @Override
    public void onItemClick(int position) {
        // 当前列号
        int column = (position + 1) % 6;
        // 当前行号
        int row;
        // A remainder of 0 marks the sixth cell of a row and is passed on as column 0. Position 11
        // gives 12 % 6 = 0 and row 12 / 6 = 2. Position 6 gives column 1 and row 7 / 6 + 1 = 2.
        if (column == 0) {
            row = (position + 1) / 6;
        } else {
            row = (position + 1) / 6 + 1;
        }
        activity.drawableIndex = row - 1;
        activity.selectLamp(column, activity.resources.getColor(ManualActivity.lampColors[row - 1]));
    }
}
