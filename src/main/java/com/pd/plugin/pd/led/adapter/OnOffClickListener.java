/*
 * Switches a timer task between the open and close actions on tap and posts the changed
 * TimerTaskFormat itself as a sticky event. A task whose action is neither value is left alone,
 * and nothing is posted.
 */
package com.pd.plugin.pd.led.adapter;

import android.view.View;

import com.pd.led.box.common.EnumBox;
import com.pd.plugin.pd.led.entity.TimerTaskFormat;

import org.greenrobot.eventbus.EventBus;

class OnOffClickListener implements View.OnClickListener {
    final TimerTaskHolder owner;
    final TimerTaskFormat format;

    OnOffClickListener(TimerTaskHolder owner, TimerTaskFormat obj) {
        this.owner = owner;
        this.format = obj;
    }

    @Override
    public void onClick(View v) {
        // The change is made on the shared row object, so the next bind shows the matching on or
        // off icon.
        if(format.getTask().getAction() == EnumBox.eTimerActionType.Task_Open.value()) {
            format.getTask().setAction(EnumBox.eTimerActionType.Task_Close.value());
            EventBus.getDefault().postSticky(format);
        }else if(format.getTask().getAction() == EnumBox.eTimerActionType.Task_Close.value()) {
            format.getTask().setAction(EnumBox.eTimerActionType.Task_Open.value());
            EventBus.getDefault().postSticky(format);
        }
    }
}
