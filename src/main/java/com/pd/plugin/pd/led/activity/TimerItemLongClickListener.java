/*
 * In normal mode, a long press on a timer row switches the list to management mode. It checks the
 * pressed row and shows checkboxes on every row.
 */
package com.pd.plugin.pd.led.activity;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.TimerTaskFormat;
import com.pd.plugin.pd.led.util.ViewUtil;

/**
 * 长按定时项事件处理
 */
class TimerItemLongClickListener implements RecyclerArrayAdapter.OnItemLongClickListener {
    final DeviceSetForTimerListActivty activity;

    TimerItemLongClickListener(DeviceSetForTimerListActivty activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(int position) {
        if (!activity.isNormalMode) {   // 管理状态时直接返回true
            // Returning true consumes the long press, so in management mode nothing else happens.
            return true;
        }
        if (position == -1) return false;

        activity.enterEditMode();   // 设置为管理状态
        ViewUtil.setBackground(activity.addTimerButton, ViewUtil.getDrawable(activity.resources, R.drawable.selector_bg_btn_yellow));
        TimerTaskFormat viewTag = (TimerTaskFormat) activity.adapter.getItem(position);
        for (TimerTaskFormat timerTaskFormat : activity.adapter.getAllData()) {
            // Rows are matched by task id, so every row that shares the pressed row's id is
            // checked. No row is unchecked here.
            if (viewTag.getTask().getId() == timerTaskFormat.getTask().getId()) {
                timerTaskFormat.setIsChecked(true);
            }
            timerTaskFormat.setIsShowCheck(true);
        }
        activity.adapter.notifyDataSetChanged();

        return true;
    }
}
