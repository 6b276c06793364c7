package com.pd.plugin.pd.led.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.a.a_2;
import com.jude.easyrecyclerview.a.d;
import com.pd.plugin.pd.led.entity.TimerTaskFormat;

/**
 * Single view type; every row is a TimerTaskHolder.
 */
public class TimerTaskAdapter extends d<TimerTaskFormat> {
    public TimerTaskAdapter(Context context) {
        super(context);
    }

    @Override
    public a_2 d(ViewGroup parent, int data) {
        return new TimerTaskHolder(parent);
    }

}
