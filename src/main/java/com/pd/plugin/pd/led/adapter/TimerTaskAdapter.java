/*
 * Adapter over timer tasks in which every row is a TimerTaskHolder.
 */
package com.pd.plugin.pd.led.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pd.plugin.pd.led.entity.TimerTaskFormat;

public class TimerTaskAdapter extends RecyclerArrayAdapter<TimerTaskFormat> {
    public TimerTaskAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int data) {
        return new TimerTaskHolder(parent);
    }

}
