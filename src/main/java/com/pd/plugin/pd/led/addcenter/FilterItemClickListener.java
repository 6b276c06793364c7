/*
 * Forwards a tap in a filter popup's list to SongListFragment.onFilterSelected. It passes along
 * the Classify the popup was built from and the header TextView that will show the chosen name, so
 * the fragment can tell which header's filter changed.
 */
package com.pd.plugin.pd.led.addcenter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pd.plugin.pd.led.model.Classify;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final SongListFragment fragment;
    final Classify filter;
    final TextView titleView;

    FilterItemClickListener(SongListFragment fragment, Classify classify, TextView textView) {
        this.fragment = fragment;
        this.filter = classify;
        this.titleView = textView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.fragment.onFilterSelected(position, this.filter, this.titleView);
    }
}
