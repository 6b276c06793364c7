/*
 * Copies each value picked on the minute picker into the MINUTE field of the time picker's shared
 * calendar.
 */
package com.pd.plugin.pd.led.view;

import java.util.Calendar;

class MinuteChangeListener implements NumberPicker.OnValueChangeListener {

  final TimePicker timePicker;

  MinuteChangeListener(TimePicker timePicker) {
    this.timePicker = timePicker;
  }

  @Override
  public void onValueChanged(NumberPicker picker, int oldVal, int newVal) {
    timePicker.calendar.set(Calendar.MINUTE, newVal);
  }
}
