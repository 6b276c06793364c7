/*
 * When a result row's expand icon is tapped, posts a sticky FinalIntPair made of the holder's
 * constructor-given position and the row position captured at bind time.
 */
package com.pd.plugin.pd.led.adapter;

import android.view.View;

import com.pd.plugin.pd.led.event.FinalIntPair;

import org.greenrobot.eventbus.EventBus;

class ResultClickListener implements View.OnClickListener {
    final SearchSongResultHolder owner;
    final int position;

    ResultClickListener(SearchSongResultHolder owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().postSticky(new FinalIntPair(owner.position,position));
    }
}
