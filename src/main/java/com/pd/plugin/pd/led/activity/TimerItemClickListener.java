/*
 * In normal mode, a tap on a timer row opens the timer detail page for that row. In management
 * mode, the tap is ignored here.
 */
package com.pd.plugin.pd.led.activity;

import android.content.Intent;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.io.Serializable;

/**
 * 进入定时修改页
 */
class TimerItemClickListener implements RecyclerArrayAdapter.OnItemClickListener {
    final DeviceSetForTimerListActivty activity;

    TimerItemClickListener(DeviceSetForTimerListActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (activity.isNormalMode) {    // 非管理状态时进入定时详情页
            Intent intent = new Intent(activity.activity, DeviceSetForTimerActivty.class);
            // taskFormats must line up with adapter positions, and the item must be Serializable
            // or the cast throws.
            intent.putExtra("cmdTimer", (Serializable) activity.taskFormats.get(position));
            activity.startActivity(intent);
        }
    }
}
