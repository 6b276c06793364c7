/*
 * Turns a tap on a grid cell into a color command. The cell's row picks the color and is stored in
 * the fragment's selectedColorIndex, and its column picks the lamp through applyColorToIndex.
 */
package com.pd.plugin.pd.led.addcenter;

import android.support.v4.content.ContextCompat;

class ItemClickHandler implements com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener {

    final ManualFragment owner;

    ItemClickHandler(ManualFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position) {
        // The one-based position is split into a rounded-up row and a column, where column 0 means
        // the sixth column. Position 7 gives i 8, row 2 and column 2, so selectedColorIndex is 1;
        // position 5 gives i 6, row 1 and column 0.
        int i = position + 1;
        int row = i / 6;
        int column = i % 6;
        if (i % 6 != 0) {
            row += 1;
        }
        owner.selectedColorIndex = row - 1;
        if (owner.selectedColorIndex == -1) {
            return;
        }
        owner.applyColorToIndex(column, ContextCompat.getColor(owner.activity, ManualFragment.COLOR_IDS[owner.selectedColorIndex]));
    }

}
