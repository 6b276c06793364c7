/*
 * Copies the on/off radio group into the activity's isTurnOn flag. The on button sets it to true
 * and the off button to false. Any other checked id, including -1 when the group is cleared,
 * leaves it unchanged.
 */
package com.pd.plugin.pd.led.activity;

import android.widget.RadioGroup;

import com.pd.plugin.pd.led.R;

class TimerStatusCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final DeviceSetForTimerActivty activity;

    TimerStatusCheckedListener(DeviceSetForTimerActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_timer_statu_on) {
            activity.isTurnOn = true;
        } else if (checkedId == R.id.rb_timer_statu_off) {
            activity.isTurnOn = false;
        }
    }
}
