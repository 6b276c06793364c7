/*
 * Expand click handler that passes the position captured at bind time to the holder, which posts
 * it as a sticky IntHolder.
 */
package com.pd.plugin.pd.led.adapter;

import android.view.View;

class MusicExpandListener implements View.OnClickListener {

    final MusicViewHolder holder;
    final int position;

    MusicExpandListener(MusicViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.postItemClick(position);
    }
}
