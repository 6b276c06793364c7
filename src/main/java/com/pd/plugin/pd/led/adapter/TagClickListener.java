/*
 * Posts a sticky SearchClickEvent with type 4 for a tapped category tag, carrying the row
 * position, the tag's item id parsed as an int, and its name. A non-numeric id makes
 * Integer.parseInt throw NumberFormatException inside the click.
 */
package com.pd.plugin.pd.led.adapter;

import android.view.View;

import com.pd.plugin.pd.led.event.SearchClickEvent;
import com.pd.plugin.pd.led.model.Classify;

import org.greenrobot.eventbus.EventBus;

class TagClickListener implements View.OnClickListener {
    final TagViewHolder owner;
    final int position;
    final Classify.ClassifyItem tag;

    TagClickListener(TagViewHolder owner, int position, Classify.ClassifyItem classifyItem) {
        this.owner = owner;
        this.position = position;
        this.tag = classifyItem;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().postSticky(new SearchClickEvent(position,
                Integer.parseInt(tag.getItemId()),
                tag.getName(), 4));
    }
}
