/*
 * A tap on the title's right button sends the timer and then disables the save view, so repeated
 * taps cannot send it again. Nothing here enables it again.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.R;

class TimerSaveClickListener implements View.OnClickListener {
    final DeviceSetForTimerActivty activity;

    TimerSaveClickListener(DeviceSetForTimerActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                activity.sendTimerRequest();
                activity.saveView.setEnabled(false);
                break;
        }
    }
}
