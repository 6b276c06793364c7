/*
 * Lists the timer tasks stored on the device and lets the user add, select and delete them. A list
 * request goes out on resume, on pull-to-refresh and from a refresh task posted 15 seconds later.
 * The device's Kind1/Mode8 reply replaces the adapter contents through updateTaskList, and a
 * successful Kind1/Mode7 acknowledgment triggers a new list request. Create and update requests
 * arrive as TimerTaskFormat events, while deletions are built from the checked rows; both are
 * wrapped in a TimerSyncRequest. A normal mode and an edit mode share the title bar and one bottom
 * button, tracked by isNormalMode, and six or more tasks hide the add button.
 */
package com.pd.plugin.pd.led.activity;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.TimerSyncRequest;
import com.pd.led.box.bean.protocol.TimerTask;
import com.pd.led.box.bean.protocol.TimerTaskResponse;
import com.pd.led.box.common.ByteCodes;
import com.pd.led.box.common.EnumBox;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.adapter.TimerTaskAdapter;
import com.pd.plugin.pd.led.entity.TimerTaskFormat;
import com.pd.plugin.pd.led.event.BoxEvent;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.ViewFinder;
import com.pd.plugin.pd.led.util.ViewUtil;
import com.pd.plugin.pd.led.view.DeleteBottomPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceSetForTimerListActivty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    EasyRecyclerView recyclerView;
    LinearLayout addTimerButton;
    TimerTaskAdapter adapter;
    List<TimerTaskFormat> taskFormats;
    private TimerTaskFormat timerFormat;
    private TextView titleLeftCancelView;
    /**
     * False while in edit mode. List updates and check-change events read it to choose how to
     * reset the title bar and the bottom button.
     */
    boolean isNormalMode = true;
    private ImageView backView;
    private TextView title;
    private TextView addTimerText;
    TextView titleRightView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_set_for_timer_list;
    }

    @Override
    protected void beforeInit() {
        title = (TextView) findView(R.id.tv_title);
        title.setText(getResources().getString(R.string.devide_set_timeset));
        titleRightView = (TextView) findView(R.id.tv_title_right);

        titleLeftCancelView = (TextView) findView(R.id.tv_title_left_cancel);
        backView = (ImageView) findView(R.id.iv_back);

        recyclerView = (EasyRecyclerView) findView(R.id.easy_recylerview);
        addTimerButton = (LinearLayout) findView(R.id.btn_add_timer);

        addTimerText = (TextView) findView(R.id.tv_add_timer);



        // The empty view has its own add link, because updateTaskList hides the bottom add button
        // when the list is empty.
        View emptyView = View.inflate(activity, R.layout.view_empty_for_timer, null);
        TextView tv = (TextView) ViewFinder.find(emptyView, R.id.tv_view_empty);

        View addTimerLayout = ViewFinder.find(emptyView, R.id.ll_add_music);
        tv.setText(resources.getString(R.string.set_add_timer_empty));
        addTimerLayout.setOnClickListener(new TimerAddClickListener(this));
        recyclerView.setEmptyView(emptyView);


    }

    @Override
    protected void initData() {
        com.statusbar.util.StatusBarUtil.setDefault(activity);
        enableEventBusOnResume();
        // Posts the first delayed refresh; onRefresh posts another each time the user pulls to
        // refresh.
        scheduleRefresh();

        timerFormat = new TimerTaskFormat();
        taskFormats = new ArrayList<TimerTaskFormat>();

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new TimerTaskAdapter(activity);
        recyclerView.setAdapterWithProgress(adapter);
        recyclerView.setRefreshListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Each return to this screen, including from the timer editor, asks the device for a fresh
        // list.
        requestTimerList();
        needsRefresh = true;
    }

    public void onBackClick(View view) {
        finish();
    }

    View.OnClickListener clickListener = new TimerListClickListener(this);
    @Override
    protected void afterInit() {
        addTimerButton.setOnClickListener(clickListener);
        titleLeftCancelView.setOnClickListener(clickListener);
        titleRightView.setOnClickListener(clickListener);
        adapter.setOnItemClickListener(new TimerItemClickListener(this));
        adapter.setOnItemLongClickListener(new TimerItemLongClickListener(this));

    }

    DeleteBottomPopup deletePopup;
    WindowManager.LayoutParams popupLayoutParams;
    public void showDeletePopup(){
        deletePopup = new DeleteBottomPopup(activity,
                getString(R.string.delete_timer_tips),
                new TimerListDialogClickListener(this));

        deletePopup.showAtLocation((View) findViewById(R.id.main_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        popupLayoutParams = getWindow().getAttributes();
        popupLayoutParams.alpha = 0.7f;
        getWindow().setAttributes(popupLayoutParams);

        //设置popup消失监听器
        deletePopup.setOnDismissListener(new TimerListPopupDismissListener(this));
    }

    public void dismissPopup(){
        if(deletePopup != null  && deletePopup.isShowing()){
            deletePopup.dismiss();
        }
    }
    /**
     * Buffer reused by deleteChecked and cleared on each call.
     */
    ArrayList<TimerTaskFormat> checkedFormats = new ArrayList<TimerTaskFormat>();

    // 删除选中的定时任务
    final void deleteChecked(){
        // Collects the checked rows from the adapter, tags each task Task_Delete and sends them
        // all in one request; nothing is sent when no row is checked. The shown list changes only
        // after the device acknowledges with Mode7 and the list is fetched again.
        checkedFormats.clear();
        for (TimerTaskFormat format :adapter.getAllData()){
            if(format.isChecked()){
                checkedFormats.add(format);
            }
        }
        if(checkedFormats.size() != 0){
            for (int i = 0; i < checkedFormats.size(); i++){
                checkedFormats.get(i).getTask().setAction(EnumBox.eTimerActionType.Task_Delete);
            }
            sendTasks(checkedFormats);
        }
    }

    /**
     * Switches the title bar to selection mode. Back and title are hidden, cancel and check-all
     * are shown, and the bottom button is shown with the label 删除 (delete).
     */
    final void enterEditMode(){
        backView.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        titleRightView.setVisibility(View.VISIBLE);
        titleRightView.setText(getResources().getString(R.string.check_all));

        titleLeftCancelView.setVisibility(View.VISIBLE);
        titleLeftCancelView.setText(getResources().getString(R.string.cancel));
        addTimerButton.setVisibility(View.VISIBLE);
        isNormalMode = false;
        addTimerText.setText("删除");
    }

    /**
     * Restores the normal bar. The add button is shown with the yellow background only while fewer
     * than 6 tasks exist: 5 tasks show it and 6 hide it.
     */
    final void exitEditMode(){
        backView.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        titleRightView.setVisibility(View.GONE);
        titleRightView.setText(getResources().getString(R.string.check_all));

        titleLeftCancelView.setVisibility(View.GONE);
        titleLeftCancelView.setText(getResources().getString(R.string.cancel));
        if(adapter.getAllData().size() < 6) {
            addTimerButton.setVisibility(View.VISIBLE);
            ViewUtil.setBackground(addTimerButton, ViewUtil.getDrawable(resources, R.drawable.selector_bg_btn_yellow));
        }else{
            addTimerButton.setVisibility(View.GONE);
        }
        isNormalMode = true;
        addTimerText.setText("添加");
    }

    /**
     * Gives the same title-bar reset as exitEditMode, but leaves the bottom button's visibility
     * and background to the caller.
     */
    private void showNormalTitleBar(){
        backView.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        titleRightView.setVisibility(View.GONE);
        titleRightView.setText(getResources().getString(R.string.check_all));

        titleLeftCancelView.setVisibility(View.GONE);
        titleLeftCancelView.setText(getResources().getString(R.string.cancel));
        isNormalMode = true;
        addTimerText.setText("添加");
    }





    private boolean needsRefresh = true;
    /**
     * Main-looper handler, so the posted refresh task runs on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only sends the request; the list is applied when a Kind1/Mode8 packet arrives in
     * onProtocolEntityEvent.
     */
    private void requestTimerList(){
        ProtocolEntity requestBytes = PacketBuilder.createInfoRequest("000000000000", AppConfig.defaultMac);
        app.sendEntity(requestBytes,true);
    }


    /**
     * Puts each format's task, with whatever action it already carries, into one sync request
     * stamped with the phone's epoch time and UTC offset. It then clears needsRefresh.
     */
    private void sendTasks(ArrayList<TimerTaskFormat> tasks){
        TimerSyncRequest timerSyncRequest = new TimerSyncRequest();
        List<TimerTask> tasksList = new ArrayList<>();
        for (int i = 0; i < tasks.size(); i++){
            TimerTask task = new TimerTask();
            task = tasks.get(i).getTask();
            tasksList.add(task);
        }
        timerSyncRequest.setTasks(tasksList);
        timerSyncRequest.setAppCurrentTime(System.currentTimeMillis());
        timerSyncRequest.setZone(Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()));
        ProtocolEntity entitys = PacketBuilder.createTimeConfig("000000000000", AppConfig.defaultMac, timerSyncRequest);
        app.sendEntity(entitys,true);
        needsRefresh = false;
    }




    //接受TimerTaskFormat 将新建或 修改的单个对象发送至单片机
    @Subscribe
    public void onCmdTimerEvent(TimerTaskFormat task){
        // Forwards a posted TimerTaskFormat unchanged as a request holding one task; the action
        // the sender set on it, create or update, decides what the device does. With no thread
        // mode given, this runs on the posting thread.
        TimerSyncRequest timerSyncRequest = new TimerSyncRequest();
        List<TimerTask> tasksList = new ArrayList<TimerTask>();
        tasksList.add(task.getTask());
        timerSyncRequest.setTasks(tasksList);
        timerSyncRequest.setAppCurrentTime(System.currentTimeMillis());
        timerSyncRequest.setZone(Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()));
        ProtocolEntity entitys = PacketBuilder.createTimeConfig("000000000000", AppConfig.defaultMac, timerSyncRequest);
        app.sendEntity(entitys,true);
    }

    // 定时任务回复
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntityEvent(ProtocolEntity entity){
        byte[] body = entity.getBody();
        final byte cmd = entity.getCmd();
        final byte subCmd = entity.getSubCmd();
        if(app.isBytesAbsent(body)){
            return;
        }
        // Mode8 carries the task list and Mode7 acknowledges a create, update or delete; failures
        // of either are ignored here.
        if(cmd == ByteCodes.Kind1){
            if(subCmd == ByteCodes.Mode8){
                ApiResponse<TimerTaskResponse> apiResponse = JsonUtil.getInstance().fromBytesResponse(body, new TimerListResponseType(this));
                if(apiResponse.getCode()== EnumBox.eStatus.Succ.value()){
                    updateTaskList(apiResponse);
                }
            }else if(subCmd == ByteCodes.Mode7){
                ApiResponse apiResponse = JsonUtil.getInstance().fromBytesResponse(body, new TimerListGenericResponseType(this));
                if(apiResponse.getCode()== EnumBox.eStatus.Succ.value()){
                    // After any successful change the list is requested again rather than patched
                    // locally.
                    requestTimerList();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolInnerCommonEvent(BoxEvent event){
        if(event == null){
            return;
        }
        // When every row is checked, the right title offers check_zero, otherwise check_all; an
        // empty list counts as all checked, since 0 == 0. In edit mode the delete button turns
        // transparent with no selection and yellow with at least one.
        if(event.getType() == BoxEvent.CHECK_CHANGED){
            int taskSize  = adapter.getAllData().size();
            int checkedSize = 0;
            for(TimerTaskFormat format : adapter.getAllData()){
                if(format.isChecked()) checkedSize++;
            }
            titleRightView.setText(checkedSize == taskSize ? R.string.check_zero : R.string.check_all);
            if(!isNormalMode){
                if(checkedSize == 0){
                    ViewUtil.setBackground(addTimerButton, ViewUtil.getDrawable(resources, android.R.color.transparent));
                }else {
                    ViewUtil.setBackground(addTimerButton, ViewUtil.getDrawable(resources, R.drawable.selector_bg_btn_yellow));

                }
            }
        }
    }



    //更新添加定时任务列表
    private void updateTaskList(ApiResponse<TimerTaskResponse> apiResponse){
        // Rebuilds the rows from the response with checks cleared and hidden, then replaces all
        // adapter data.
        TimerTaskFormat format;
        if(taskFormats.size() != 0){
            taskFormats.clear();
        }
        for (int i = 0; i < apiResponse.getData().getTasks().size(); i++){
            format = new TimerTaskFormat();
            format.setTask(apiResponse.getData().getTasks().get(i));
            format.setIsChecked(false);
            format.setIsShowCheck(false);
            taskFormats.add(format);
        }

        adapter.clear();
        adapter.addAll(taskFormats);
        adapter.notifyDataSetChanged();

        // An empty or full list (6 or more tasks) gets the normal bar with no bottom button. For 1
        // to 5 tasks, edit mode is left, and exitEditMode shows the button since the count is
        // under 6; in normal mode the button is simply shown.
        if(taskFormats.size() == 0 || taskFormats.size() >= 6) {
            showNormalTitleBar();
            addTimerButton.setVisibility(View.GONE);
        }else{
            if(!isNormalMode){
                exitEditMode();
            }else{
                addTimerButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRefresh() {
        requestTimerList();
        scheduleRefresh();
    }


    /**
     * Posts TimerListRefreshTask to run once on the main looper after 15 * 1000 = 15000 ms.
     */
    private void scheduleRefresh(){
        handler.postDelayed(new TimerListRefreshTask(this), 15 * 1000);
    }

}
