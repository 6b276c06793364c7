/*
 * Shows a Calendar's hour of day and minute in two NumberPickers inflated from time_picker. The
 * constructor sets their ranges, the shared formatter and a change listener for each picker, then
 * showCalendar copies the calendar into the pickers. getHourOfDay and getMinute read back from the
 * calendar rather than from the pickers.
 */
package com.pd.plugin.pd.led.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.pd.plugin.pd.led.R;

import java.util.Calendar;

/**
 * Picks a time of day with two number pickers, hours 00-23 and minutes 00-59; each change is
 * written straight into the picker's calendar.
 */
public class TimePicker extends LinearLayout {

    /**
     * Starts as the current time; the field is package-visible, so other classes in this package
     * can read or replace it.
     */
    Calendar calendar = Calendar.getInstance();
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.time_picker, this, true);
        NumberFormatter formatter = new NumberFormatter();
        hourPicker = (NumberPicker) findViewById(R.id.hour);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setFormatter(formatter);
        hourPicker.setOnValueChangedListener(new HourChangeListener(this));
        minutePicker = (NumberPicker) findViewById(R.id.minute);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setFormatter(formatter);
        minutePicker.setOnValueChangedListener(new MinuteChangeListener(this));
        showCalendar();
    }

    public void setCalendar(Calendar calendar) {
        // The caller's Calendar is kept by reference, not copied, so the caller and this view
        // share the same instance.
        this.calendar = calendar;
        showCalendar();
    }

    public int getHourOfDay() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * Pushes the calendar into the pickers; it runs at the end of construction and on every
     * setCalendar.
     */
    private void showCalendar() {
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
    }
}
