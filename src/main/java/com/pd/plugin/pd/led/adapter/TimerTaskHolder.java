/*
 * Renders one timer task: its time as HH:MM, whether it turns the light on or off, and its set of
 * weekdays. The row shows either an on/off switch or a selection checkbox, depending on the row's
 * check mode. The weekday mask is expanded to booleans by CmdDeviceSetTimer.byteToBit and mapped
 * to day names. Tapping the switch or the checkbox changes the shared TimerTaskFormat through
 * OnOffClickListener or CheckClickListener, which post sticky events.
 */
package com.pd.plugin.pd.led.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.pd.led.box.common.EnumBox;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.TimerTaskFormat;
import com.pd.plugin.pd.led.protocol.CmdDeviceSetTimer;

public class TimerTaskHolder extends BaseViewHolder<TimerTaskFormat> {

    private TextView timerText;
    /**
     * Indexed by boolList position: a true at index 0 adds only a space, and indexes 1 to 7 add
     * the Monday-through-Sunday labels.
     */
    private String[] weekNames = {"","周一","周二","周三","周四","周五","周六","周日"};

    private ImageView onOffView;
    private CheckBox checkBox;
    private TextView statusView;
    private TextView weekView;

    public TimerTaskHolder(ViewGroup parent) {
        super(parent, R.layout.item_listtimer);
        timerText = (TextView) $(R.id.tv_item_timer);
        onOffView = (ImageView) $(R.id.iv_item_timer_onoff);
        checkBox = (CheckBox) $(R.id.cb_item_timer_check);
        statusView = (TextView) $(R.id.tv_item_timer_statu);
        weekView = (TextView) $(R.id.tv_item_timer_week);
    }

    @Override
    public void setData(TimerTaskFormat obj, int pos) {
        if(obj.isShowCheck()) {
            checkBox.setVisibility(View.VISIBLE);
            onOffView.setVisibility(View.GONE);
        }else {
            checkBox.setVisibility(View.GONE);
            onOffView.setVisibility(View.VISIBLE);
        }

        int timeSec = obj.getTask().getExecTime();
        // Pads hours and minutes to two digits; for example, 3720 s gives 3720/3600 = 1 → "01" and
        // (3720 % 3600)/60 = 2 → "02", shown as "01:02".
        String hour = String.valueOf(timeSec/3600).length() == 1?("0")+timeSec/3600:""+timeSec/3600;
        String minu = String.valueOf((timeSec%3600)/60).length() == 1?("0")+(timeSec%3600)/60:""+(timeSec%3600)/60;
        timerText.setText(hour+":"+minu);


        // The byte cast keeps only the low 8 bits of the week value.
        boolean[] boolList = CmdDeviceSetTimer.byteToBit((byte)obj.getTask().getWeek());

        // Operate value 1 shows the light-on label, and any other value shows light-off.
        if(obj.getTask().getOperate() == 1) {
            statusView.setText("开灯");
        }else {
            statusView.setText("关灯");
        }
        String week = "";
        for (int i=0;i<boolList.length;i++) {
            if(boolList[i]) {
                week += weekNames[i]+" ";
            }
        }

        weekView.setText(week);

        // The built label, trailing spaces included, is compared with the resource strings, so the
        // weekday and every-day shortcuts apply only on an exact match. An empty set shows the
        // one-time label.
        if(weekView.getText().toString().isEmpty()) {
            weekView.setText("一次");
        }else if(weekView.getText().toString().equals(getContext().getResources().getString(R.string.set_timer_list_m2f))) {
            weekView.setText("周一至周五");
        }else if(weekView.getText().toString().equals(getContext().getResources().getString(R.string.set_timer_list_ever))) {
            weekView.setText("每天");
        }

        // An action that is neither open nor close keeps whatever icon the recycled view already
        // had.
        if(obj.getTask().getAction() == EnumBox.eTimerActionType.Task_Open.value()) {
            onOffView.setImageResource(R.drawable.ic_on);
        }else if(obj.getTask().getAction() == EnumBox.eTimerActionType.Task_Close.value()) {
            onOffView.setImageResource(R.drawable.ic_off);
        }

        if(obj.isChecked()) {
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }
        // Listeners are rebuilt on each bind so that they act on the task now bound, not on the
        // task a recycled view held before.
        checkBox.setOnClickListener(new CheckClickListener(this,obj));
        onOffView.setOnClickListener(new OnOffClickListener(this,obj));
    }
}
