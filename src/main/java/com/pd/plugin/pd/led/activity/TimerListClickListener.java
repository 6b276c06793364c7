/*
 * Handles the timer list page buttons, whose meaning depends on isNormalMode. The add button opens
 * a new timer, or in management mode asks to delete. Cancel leaves management mode and clears
 * every check. The title's right button toggles select-all.
 */
package com.pd.plugin.pd.led.activity;

import android.content.Intent;
import android.view.View;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.TimerTaskFormat;
import com.pd.plugin.pd.led.util.ViewUtil;

/**
 * 定时主页按钮点击处理类
 */
class TimerListClickListener implements View.OnClickListener {
    final DeviceSetForTimerListActivty activity;

    TimerListClickListener(DeviceSetForTimerListActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_timer:
                if (activity.isNormalMode) {   // 非管理状态时进行跳转
                    Intent intent = new Intent(activity.activity, DeviceSetForTimerActivty.class);
                    activity.startActivity(intent);
                } else {    // 管理状态时进行删除操作
                    activity.showDeletePopup();
                }
                break;
            case R.id.tv_title_left_cancel:
                activity.exitEditMode();
                // Both the checked list and each row's flags are reset, so the next management
                // session starts with nothing selected.
                activity.checkedFormats.clear();
                for (TimerTaskFormat timerTaskFormat : activity.adapter.getAllData()) {
                    timerTaskFormat.setIsChecked(false);
                    timerTaskFormat.setIsShowCheck(false);
                }
                activity.adapter.notifyDataSetChanged();
                break;
            case R.id.tv_title_right:
                // The current label decides the action. If it shows check_all, every row is
                // checked; otherwise every row is unchecked.
                boolean isCheckAll = activity.titleRightView.getText().equals(activity.getResources().getString(R.string.check_all));
                for (TimerTaskFormat timerTaskFormat : activity.adapter.getAllData()) {
                    timerTaskFormat.setIsChecked(isCheckAll);
                }
                activity.adapter.notifyDataSetChanged();
                activity.titleRightView.setText(isCheckAll ? R.string.check_zero : R.string.check_all);
                // The recount and the button styling apply only in management mode. In normal
                // mode, only the flags and the label change.
                if (!activity.isNormalMode) {
                    // The recount overrides the label just set. With 3 rows all checked, 3 equals
                    // 3 and the label shows check_zero. An empty list also gives 0 equals 0, so it
                    // shows check_zero too.
                    int allCount = activity.adapter.getAllData().size();
                    int currentCount = 0;
                    for (TimerTaskFormat timerTaskFormat : activity.adapter.getAllData()) {
                        if (timerTaskFormat.isChecked()) {
                            currentCount++;
                        }
                    }
                    activity.titleRightView.setText(currentCount != allCount ? R.string.check_all : R.string.check_zero);
                    // With nothing checked, the add/delete button loses its yellow background.
                    // Otherwise it gets the yellow background back.
                    if (currentCount == 0) {
                        ViewUtil.setBackground(activity.addTimerButton, ViewUtil.getDrawable(activity.resources, android.R.color.transparent));
                    } else {
                        ViewUtil.setBackground(activity.addTimerButton, ViewUtil.getDrawable(activity.resources, R.drawable.selector_bg_btn_yellow));
                    }
                }
                break;
            default:
                break;
        }
    }
}
