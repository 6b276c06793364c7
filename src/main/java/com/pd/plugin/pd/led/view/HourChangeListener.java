package com.pd.plugin.pd.led.view;

import java.util.Calendar;

/**
 * Writes the picked value into the Calendar.HOUR_OF_DAY field of the time picker's calendar.
 */
class HourChangeListener implements NumberPicker.OnValueChangeListener {

  final TimePicker timePicker;

  HourChangeListener(TimePicker timePicker) {
    this.timePicker = timePicker;
  }

  @Override
  public void onValueChanged(NumberPicker picker, int oldVal, int newVal) {
    timePicker.calendar.set(Calendar.HOUR_OF_DAY, newVal);
  }
}
