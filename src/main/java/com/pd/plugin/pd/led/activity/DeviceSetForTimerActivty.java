/*
 * Edits one LED timer task. With no "cmdTimer" intent extra it starts a blank task to create; with
 * one it loads that task to update and shows its on/off operation, time of day and weekdays. The
 * seven weekday check boxes, the weekChecked mirror array and the bmoon bit array hold the same
 * selection in three forms, and collectWeekSelection must run before bmoon or execTime is read.
 * Leaving the screen compares the edited time and weekdays with the values loaded at start, and
 * asks for confirmation in a bottom popup when they differ. A Kind1/Mode7 reply from the device
 * closes the screen on success, or re-enables the save button on failure.
 */
package com.pd.plugin.pd.led.activity;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.TimerSyncRequest;
import com.pd.led.box.bean.protocol.TimerTask;
import com.pd.led.box.common.ByteCodes;
import com.pd.led.box.common.EnumBox;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.TimerTaskFormat;
import com.pd.plugin.pd.led.protocol.CmdDeviceSetTimer;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.ToastUtils;
import com.pd.plugin.pd.led.view.DeleteBottomPopup;
import com.pd.plugin.pd.led.view.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceSetForTimerActivty extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private RadioGroup statusGroup;
    private RadioButton statusOn;
    private RadioButton statusOff;
    private TimerTaskFormat timerFormat;
    private CheckBox week0;
    private CheckBox week1;
    private CheckBox week2;
    private CheckBox week3;
    private CheckBox week4;
    private CheckBox week5;
    private CheckBox week6;
    /**
     * This array is built while the week fields are still null, so initData replaces it with the
     * looked-up boxes. The order is week1 to week6, then week0, which matches bmoon indexes 1 to
     * 7.
     */
    private CheckBox[] weekBoxes = new CheckBox[7];
    /**
     * Operation to send: true turns the LED on and false turns it off. It defaults to on for a new
     * task and is taken from the loaded task in applyTaskToViews.
     */
    boolean isTurnOn = true;
    /**
     * Weekday bits with index 0 unused; index i, from 1 to 7, belongs to weekBoxes[i - 1].
     */
    boolean[] bmoon;
    TimePicker timePicker;

    /**
     * 1 means a new task is being created and 2 means the passed-in task is being edited;
     * saveAndExit uses it to decide whether to confirm.
     */
    private int mode = 1;
    private TimerTask task;
    View.OnClickListener saveClickListener = new TimerSaveClickListener(this);
    TextView saveView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_for_timer_activty;
    }
    @Override
    protected void beforeInit() {
        ((TextView)findView(R.id.tv_title)).setText(getResources().getString(R.string.devide_set_timeset));
        saveView = (TextView) findView(R.id.tv_title_right);
        saveView.setVisibility(View.VISIBLE);
        saveView.setText(getResources().getString(R.string.save));

        statusGroup = (RadioGroup) this.findView(R.id.rg_timer_statu);
        statusOn = (RadioButton) this.findView(R.id.rb_timer_statu_on);
        statusOff = (RadioButton) this.findView(R.id.rb_timer_statu_off);


        timePicker = (TimePicker) findView(R.id.timePicker1);
        week0 = (CheckBox) this.findView(R.id.week_0);
        week1 = (CheckBox) this.findView(R.id.week_1);
        week2 = (CheckBox) this.findView(R.id.week_2);
        week3 = (CheckBox) this.findView(R.id.week_3);
        week4 = (CheckBox) this.findView(R.id.week_4);
        week5 = (CheckBox) this.findView(R.id.week_5);
        week6 = (CheckBox) this.findView(R.id.week_6);
    }

    @Override
    protected void afterInit() {

        saveView.setOnClickListener(saveClickListener);
        week1.setOnCheckedChangeListener(this);
        week2.setOnCheckedChangeListener(this);
        week3.setOnCheckedChangeListener(this);
        week4.setOnCheckedChangeListener(this);
        week5.setOnCheckedChangeListener(this);
        week6.setOnCheckedChangeListener(this);
        week0.setOnCheckedChangeListener(this);
        statusGroup.setOnCheckedChangeListener( new TimerStatusCheckedListener(this));
    }

    @Override
    protected void initData() {
        com.statusbar.util.StatusBarUtil.setDefault(activity);
        enableEventBusOnResume();
        // Must be rebuilt before applyTaskToViews runs below, because that method sets boxes
        // through this array by index.
        weekBoxes = new CheckBox[]{week1, week2, week3, week4, week5, week6, week0};

        timerFormat = (TimerTaskFormat)getIntent().getSerializableExtra("cmdTimer");
        // With no extra, a fresh TimerTask tagged Task_Create is used and the views keep their
        // layout defaults.
        if(timerFormat == null){
            mode = 1;
            task = new TimerTask();
            task.setAction(EnumBox.eTimerActionType.Task_Create);
        }else{
            task = timerFormat.getTask();
            mode = 2;

            applyTaskToViews();
            task.setAction(EnumBox.eTimerActionType.Task_Update);

            // Snapshot of the loaded time and weekday mask; saveAndExit compares against it to
            // detect edits.
            originalExecTime = task.getExecTime();
            originalWeek = (byte) task.getWeek();
        }
    }

    //将数据通过view显示出来
    private void applyTaskToViews(){

        // The loop below reads bmoon indexes 1 up to bmoon.length - 1 into weekBoxes 0 to 6. So
        // bmoon[7] controls week0 and bmoon[0] is ignored.
        bmoon = CmdDeviceSetTimer.byteToBit((byte) task.getWeek());

        // Any operate value other than LED_Turn_ON is shown as off.
        if(task.getOperate() == EnumBox.eTimerOperateType.LED_Turn_ON.value()){
            isTurnOn = true;
            statusOn.setChecked(true);
        }else{
            isTurnOn = false;
            statusOff.setChecked(true);
        }


        // The task's execTime is in seconds since midnight; buildCalendar turns it back into an
        // hour and minute for the picker.
        timePicker.setCalendar(buildCalendar());
        for (int i = 1; i < bmoon.length; i++) {
            if (bmoon[i]) {
                weekBoxes[i - 1].setChecked(true);
                weekChecked[i - 1] = true;
            } else {
                weekBoxes[i - 1].setChecked(false);
                weekChecked[i - 1] = false;
            }
        }
    }


    public void onBackClick(View view) {
        saveAndExit();
    }

    @Override
    public void onBackPressed() {
        saveAndExit();
    }

    private int originalExecTime;
    private byte originalWeek;
    /**
     * Both the back button and a back press end here. The edited time and weekdays are written
     * into task first so they can be compared with the originals. A new task, or an edit whose
     * time and weekdays are unchanged, closes without sending; any other edit shows the
     * confirmation popup. The on/off choice is not part of this comparison.
     */
    private void saveAndExit() {
        collectWeekSelection();
        task.setExecTime(execTime);
        task.setWeek(CmdDeviceSetTimer.buildWeek(bmoon));
        if(mode == 1) {//add
            finish();
        }else if(mode == 2 && (originalExecTime == task.getExecTime()) && originalWeek == task.getWeek()){//edit not change
            finish();
        }else{
            showTipPopup();
        }
    }



    private void collectWeekSelection(){
        weekChecked[0] = weekBoxes[0].isChecked();
        weekChecked[1] = weekBoxes[1].isChecked();
        weekChecked[2] = weekBoxes[2].isChecked();
        weekChecked[3] = weekBoxes[3].isChecked();
        weekChecked[4] = weekBoxes[4].isChecked();
        weekChecked[5] = weekBoxes[5].isChecked();
        weekChecked[6] = weekBoxes[6].isChecked();


        // Slot 0 is always false and slots 1 to 7 take the seven boxes in weekBoxes order, the
        // inverse of the mapping in applyTaskToViews.
        bmoon = new boolean[]{false,
                weekChecked[0],
                weekChecked[1],
                weekChecked[2],
                weekChecked[3],
                weekChecked[4],
                weekChecked[5],
                weekChecked[6]
        };
        // Seconds since midnight, with no seconds of the minute: 07:30 gives 7*3600 + 30*60 =
        // 27000.
        execTime = timePicker.getHourOfDay()*3600 + timePicker.getMinute()*60;
    }
    private int execTime;
    private boolean weekChecked[] = new boolean[7];
    /**
     * Re-reads all seven boxes on every toggle rather than only buttonView, so weekChecked matches
     * the full current selection.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        weekChecked[0] = weekBoxes[0].isChecked();
        weekChecked[1] = weekBoxes[1].isChecked();
        weekChecked[2] = weekBoxes[2].isChecked();
        weekChecked[3] = weekBoxes[3].isChecked();
        weekChecked[4] = weekBoxes[4].isChecked();
        weekChecked[5] = weekBoxes[5].isChecked();
        weekChecked[6] = weekBoxes[6].isChecked();
    }

    /**
     * Builds a Calendar for today with the task's hour and minute; other fields keep the current
     * time. For execTime 27000, the hour is 27000 / 3600 = 7 and the minute is (27000 % 3600) / 60
     * = 30.
     */
    public Calendar buildCalendar(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, task.getExecTime() / 3600);
        calendar.set(Calendar.MINUTE, (task.getExecTime() % 3600) / 60);
        return calendar;
    }

    /**
     * Sends the on-screen state as a sync request holding one task. Only the id and action come
     * from the loaded task; time, weekdays and operation come from the views, and the loop type is
     * set to Custom_Week.
     */
    final void sendTimerRequest(){
        collectWeekSelection();
        TimerSyncRequest timerSyncRequest = new TimerSyncRequest();
        List<TimerTask> tasksList = new ArrayList<>();
        TimerTask task = new TimerTask();
        task.setId(this.task.getId());
        task.setExecTime(execTime);
        task.setLoopType(EnumBox.eTimerLoopType.Custom_Week);
        task.setWeek(CmdDeviceSetTimer.buildWeek(bmoon));
        task.setAction(this.task.getAction());

        if(isTurnOn) {
            task.setOperate(EnumBox.eTimerOperateType.LED_Turn_ON);
        }else {
            task.setOperate(EnumBox.eTimerOperateType.LED_Turn_OFF);
        }
        tasksList.add(task);
        timerSyncRequest.setTasks(tasksList);
        timerSyncRequest.setAppCurrentTime(System.currentTimeMillis());
        // Zone is the current UTC offset in milliseconds, daylight saving included; for example,
        // UTC+8 gives 28800000. appCurrentTime is in epoch milliseconds.
        timerSyncRequest.setZone(Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()));
        ProtocolEntity entitys = PacketBuilder.createTimeConfig("000000000000", AppConfig.defaultMac, timerSyncRequest);
        app.sendEntity(entitys,true);
    }

    // 定时回复
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntityEvent(ProtocolEntity entity){
        byte[] body = entity.getBody();
        final byte cmd = entity.getCmd();
        final byte subCmd = entity.getSubCmd();
        // Replies without a body are ignored.
        if(app.isBytesAbsent(body)){
            return;
        }
        // Only the Kind1/Mode7 reply is handled here; other packets on the bus pass through
        // untouched.
        if(cmd == ByteCodes.Kind1 && subCmd == ByteCodes.Mode7){
            ApiResponse apiResponse = JsonUtil.getInstance().fromBytesResponse(body, new TimerResponseType(this));
            if(apiResponse.getCode()== EnumBox.eStatus.Succ.value()){
                ToastUtils.showToastAlways(app, "设置定时成功");
                activity.finish();
            }else {
                // On failure the save button is enabled so the user can retry, and the device's
                // message is shown.
                saveView.setEnabled(true);
                ToastUtils.showToastAlways(app, apiResponse.getMsg());
            }
        }
    }

    DeleteBottomPopup popup;
    WindowManager.LayoutParams popupLayoutParams;
    public void showTipPopup(){
        popup = new DeleteBottomPopup(activity,
                getString(R.string.set_pop_tip_time),
                new TimerEditClickListener(this));

        popup.showAtLocation((View) findViewById(R.id.main_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Sets the activity window alpha to 0.7 while the popup shows.
        popupLayoutParams = getWindow().getAttributes();
        popupLayoutParams.alpha = 0.7f;
        getWindow().setAttributes(popupLayoutParams);

        //设置popup消失监听器
        popup.setOnDismissListener(new TimerPopupDismissListener(this));
    }

    /**
     * Does nothing if no popup has been created yet or it is already hidden.
     */
    public void dismissPopup(){
        if(popup != null  && popup.isShowing()){
            popup.dismiss();
        }
    }
}
