/*
 * Turns the adapter's position-only item click into a colour callback. It looks up the cell's
 * colour resource id and resolves it to a colour value against the adapter's context.
 */
package com.pd.plugin.pd.led.adapter;

import android.support.v4.content.ContextCompat;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Turns a cell tap into the colour listener's call, with the cell's colour value.
 */
class ColorItemClickListener implements RecyclerArrayAdapter.OnItemClickListener {
    final ManualColorAdapter adapter;
    final ManualColorAdapter.OnColorClickListener listener;

    ColorItemClickListener(ManualColorAdapter adapter, ManualColorAdapter.OnColorClickListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onItemClick(int position) {
        listener.onColorClick(position, ContextCompat.getColor(adapter.getContext(), adapter.getItem(position)));
    }
}
