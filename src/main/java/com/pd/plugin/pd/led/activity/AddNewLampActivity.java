/*
 * Shows a three-column grid of lamps found by a search, lets the user switch them on or off, give
 * each a free index from 1 to 6, and then save them as a group. onResume sends the list type,
 * queries all devices and starts a refresh timer that fires every 5 seconds. Replies arrive as
 * ProtocolEntity events and are dispatched by sub-command. List replies rebuild lampList, sort it
 * and refill the adapter. On/off requests queue the lamp and its wanted status, and replies take
 * the queue in order; a save reply closes the screen on success.
 */
package com.pd.plugin.pd.led.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.LedListResponse;
import com.pd.led.box.bean.protocol.MeshNode;
import com.pd.led.box.bean.protocol.TypeStatus;
import com.pd.led.box.common.ByteCodes;
import com.pd.led.box.common.EnumBox;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.adapter.LampGroupAdapter;
import com.pd.plugin.pd.led.control.LampCommander;
import com.pd.plugin.pd.led.event.BoxEvent;
import com.pd.plugin.pd.led.event.ReadOnlyIntPair;
import com.pd.plugin.pd.led.event.LampStatusChangeEvent;
import com.pd.plugin.pd.led.protocol.LightInfo;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.AnalyticsUtil;
import com.pd.plugin.pd.led.util.DensityUtil;
import com.pd.plugin.pd.led.util.GridSpacingItemDecoration;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.ToastUtils;
import com.pd.plugin.pd.led.view.IndexSetDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddNewLampActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Backing data for the grid, kept in the same order as the adapter after each sortLamps;
     * LampStatusChangeEvent.position indexes into it, so it must match what the user saw.
     */
    List<LightInfo> lampList = new ArrayList<>();
    LampCommander lampPresenter;

    EasyRecyclerView recyclerView;
    /**
     * Fixed to NotAdd; it is sent to the device in onResume, and list replies whose type differs
     * are ignored.
     */
    private final EnumBox.eLEDListType listType = EnumBox.eLEDListType.NotAdd;

    private GridLayoutManager gridLayoutManager;
    View tipLayout;
    TextView tipText;
    View listContainer;
    /**
     * At most one timer is live: startScanTimer cancels the previous one, and onDestroy cancels
     * the last.
     */
    Timer scanTimer;

    /**
     * Base for the search-time statistic, reported once when the first non-empty list arrives.
     */
    private long startTime;
    /**
     * Base for the save statistic: seconds from opening the screen to pressing save.
     */
    private long saveBaseTime;
    private boolean firstListReported;
    /**
     * While paused, index-set events are dropped so no dialog opens behind another screen.
     */
    private boolean paused;
    private LampGroupAdapter lampAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_new_lamp;
    }

    @Override
    protected void beforeInit() {
        recyclerView = (EasyRecyclerView) findViewById2(R.id.easy_recylerview);
        tipText = (TextView) findViewById2(R.id.tv_add_tip);
        tipLayout = findViewById2(R.id.ll_tip);
        completeButton = findViewById2(R.id.btn_complete);
        noDataLayout = findViewById2(R.id.ll_no_data);
        // Stays hidden until a connection failure swaps it in for the list.
        noDataLayout.setVisibility(View.INVISIBLE);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_121212));
    }

    View completeButton;
    View noDataLayout;

    @Override
    protected void initData() {

        startTime = System.currentTimeMillis();
        //记录再次进入界面的时间
        saveBaseTime = startTime;

        // Subscriptions take effect from onResume, which is why the queries are sent only after
        // super.onResume.
        enableEventBusOnResume();

        int spanCount = 3;

        gridLayoutManager = new GridLayoutManager(activity, spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        lampAdapter = new LampGroupAdapter(activity);
        recyclerView.setAdapter(lampAdapter);
        // 40 dp converted to pixels for the current screen density; the true flag also puts
        // spacing on the outer edges.
        int spacing = DensityUtil.dp2px(activity, 40.0F);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true));

        recyclerView.showRecycler();
        listContainer = findViewById2(R.id.rlv);
        // Must exist before startTimeout, which posts to it.
        this.handler = new Handler();

        startTimeout();

        //灯的控制者
        lampPresenter = new LampCommander(app);
        Intent intent = getIntent();
        if (intent != null) {
            // Indexes already used outside this screen; they are joined with "、" for the tip, e.g.
            // {1, 4} gives "1、4", and assignLampIndex also treats them as taken.
            useIdList = getIntent().getIntArrayExtra("useIdList");
            if (useIdList != null && useIdList.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < useIdList.length; i++) {
                    sb.append(useIdList[i]);
                    if (i != useIdList.length - 1) {
                        sb.append("、");
                    }
                }
                String format = String.format(resources.getString(R.string.find_light_fuck_tip), sb.toString());
                tipText.setText(format);
            }
        }

    }

    private int[] useIdList;


    private Handler handler;

    private void startTimeout() {

        // Each call posts another task; the scan button calls this again, so several can be
        // pending at once until onDestroy clears them.
        handler.postDelayed(new AddNewLampUpdateTask(this), timeoutMs);
    }

    private final long timeoutMs = 60000;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops every pending timeout task so none runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }
    }


    private void startScanTimer() {

        // Cancelling first lets onResume and the scan button both call this without leaving two
        // timers running.
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }
        scanTimer = new Timer();
        scanTask = new ScanRefreshTask();

        // Delay 0 gives an immediate refresh, then one every 5000 ms; the task runs on the Timer's
        // own thread, not the main thread.
        scanTimer.scheduleAtFixedRate(scanTask, 0, 5000);
    }

    class ScanRefreshTask extends TimerTask {
        @Override
        public void run() {
            lampPresenter.refresh();
        }
    }

    private ScanRefreshTask scanTask;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Asked once the screen is registered (in super.onResume), so the first answers are not lost.
        //设置查看模式
        lampPresenter.sendListType(listType);
        //查询全部设备
        lampPresenter.queryAll();

        // onPause does not stop this timer; only a later call or onDestroy does.
        startScanTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    private int lastStatus;

    /**
     * Position of the most recent on/off request; the replies use the queues below instead.
     */
    private int pendingIndex = -1;

    /**
     * Parallel FIFO queues: onLightOnOffEvent appends to both and handleOnOffResult removes the
     * head of both, so they always have the same length.
     */
    private final List<LightInfo> pendingLamps = new ArrayList<>();
    private final List<Integer> pendingStatuses = new ArrayList<>();

    /**
     * -1 means no index-set request is outstanding; a Mode3 reply resets it.
     */
    int lampSetIndex = -1;

    int lampCount;

    @Subscribe
    public void onLightSetIndexEvent(ReadOnlyIntPair finalIntPair2) {

        if (paused) {
            return;
        }

        // A first value of -1 carries no lamp and opens no dialog.
        if (finalIntPair2.first == -1) {
            return;
        }

        lampSetIndex = finalIntPair2.first;

        assignLampIndex(finalIntPair2);
    }

    @Subscribe
    public void onLightOnOffEvent(LampStatusChangeEvent lampStatusChangeEvent) {

        // position is an index into lampList. The lamp and status are queued in request order so
        // each reply updates the entry it belongs to.
        pendingIndex = lampStatusChangeEvent.position;
        lastStatus = lampStatusChangeEvent.status;
        pendingLamps.add(lampList.get(pendingIndex));
        pendingStatuses.add(lastStatus);
        // Only a status equal to Lamp_On's value turns the lamp on; any other value sends
        // Lamp_Off.
        lampPresenter.setLampPower(lampList.get(pendingIndex).getMacAddress(), lastStatus == EnumBox.eLampStatus.Lamp_On.value() ?
                EnumBox.eLampStatus.Lamp_On :
                EnumBox.eLampStatus.Lamp_Off);
    }


    private void assignLampIndex(final ReadOnlyIntPair finalIntPair2) {
        // Collects the taken indexes without duplicates: first useIdList, then every lamp index
        // above 0. For example, useIdList {2} and lamps with indexes 0, 3 and 2 give [2, 3].
        List<Integer> indexList = new ArrayList<>();
        if (useIdList != null && useIdList.length > 0) {
            for (int i = 0; i < useIdList.length; i++) {
                indexList.add(useIdList[i]);
            }
        }

        for (int i = 0; i < lampList.size(); i++) {
            int index = lampList.get(i).getLightIndex();
            if (index > 0 && !indexList.contains(index)) {
                indexList.add(index);
            }
        }

        // Slots 1 to 6 are all taken, so the toast is shown and no dialog opens.
        if (indexList.size() >= 6) {
            ToastUtils.showToastAlways(app, resources.getString(R.string.lamp_has_max));
            return;
        }

        // The array has one cell per free slot; with [2, 3] taken it holds {1, 4, 5, 6} in
        // ascending order.
        int[] availableIndex = new int[6 - indexList.size()];
        int index = 0;
        for (int i = 1; i <= 6; i++) {
            if (!indexList.contains(i)) {
                availableIndex[index++] = i;
            }
        }

        IndexSetDialog.Builder positiveListener = new IndexSetDialog.Builder(activity).setClearListener(new AddNewLampEmptyListener(this)).
                setConfirmListener(new AddNewLampSelectListener(this, finalIntPair2));

        positiveListener.create(availableIndex).show();
    }


    public void onclickBackView(View view) {

        finish();
    }

    public void onclickHelpView(View view) {

        startActivity(new Intent(activity, CommonProblemActivity.class));
    }

    public void onclickScanView(View view) {


        // Undoes the hiding done by the connection-failure handler before searching again.
        recyclerView.setVisibility(View.VISIBLE);
        listContainer.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.VISIBLE);
        completeButton.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.INVISIBLE);

        // Queries again, restarts the refresh timer and posts another timeout.
        lampPresenter.queryAll();
        startScanTimer();
        startTimeout();
    }

    public void onclickSaveView(View view) {

        if (hasLamps()) {
            long time = System.currentTimeMillis();
            //毫秒
            long delta = time - saveBaseTime;
            //秒
            int seconds = (int) (delta / 1000);
            AnalyticsUtil.recordAddLamp(activity, seconds);
            // The outcome comes back as the Mode4 reply handled in onProtocolEntity.
            lampPresenter.setGroupNumber();
        } else {
            ToastUtils.showToastAlways(app, "请先给灯编号,再来保存吧...");
        }

    }


    /**
     * Complete is enabled only while at least one lamp has an index above 0.
     */
    private void updateCompleteButton() {

        if (hasLamps()) {
            findViewById2(R.id.btn_complete).setEnabled(true);
        } else {
            findViewById2(R.id.btn_complete).setEnabled(false);
        }
    }

    private boolean hasLamps() {
        for (LightInfo lightInfo : lampList) {
            if (lightInfo.getLightIndex() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delivered on the main thread, where the adapter and view calls below are made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntity(final ProtocolEntity message) {

        if (app.alwaysTrue(message)) {
            byte cmd = message.getCmd();
            byte subCmd = message.getSubCmd();
            byte[] body = message.getBody();
            // Within Kind2, Mode6 carries on/off results, Mode3 index-set results, Mode4 save
            // results and Mode1 the device list.
            if (cmd == ByteCodes.Kind2) {
                if (subCmd == ByteCodes.Mode6) {

                    ApiResponse<TypeStatus> result = JsonUtil.getInstance().fromBytesResponse(body, new AddNewLampProtocolTypeToken(this));
                    handleOnOffResult(result);

                } else if (subCmd == ByteCodes.Mode3) {

                    ApiResponse status = JsonUtil.getInstance().fromBytesResponse(body, new AddNewLampObjectTypeToken(this));

                    // The failure toast is shown only if a set-index request was recorded; the
                    // marker is cleared in every case.
                    if (lampSetIndex != -1 && !status.isSuccess()) {
                        ToastUtils.showToastAlways(app, resources.getString(R.string.lamp_set_index_fail));
                    }
                    lampSetIndex = -1;

                } else if (subCmd == ByteCodes.Mode4) {

                    ApiResponse status = JsonUtil.getInstance().fromBytesResponse(body, new AddNewLampObjectTypeTokenAlt(this));

                    if (status.isSuccess()) {

                        ToastUtils.showToastAlways(app, "保存灯组成功");
                        // On success the app is flagged as having a lamp group and this screen
                        // closes.
                        app.setHasLightGroup(true);
                        activity.finish();
                    } else {

                        ToastUtils.showToastAlways(app, "保存灯组失败");
                    }

                } else if (subCmd == ByteCodes.Mode1) {

                    // An empty body is ignored, leaving the current grid as it is.
                    if (app.isBytesAbsent(body)) {
                        return;
                    }

                    ApiResponse<LedListResponse> result =
                            JsonUtil.getInstance().fromBytesResponse(body, new AddNewLampStatusTypeToken(this));
                    LedListResponse listResponse = result.getData();

                    if (listResponse.getType() == listType.value()) {

                        // Both are emptied first, so mergeLamp can only match duplicates inside
                        // this same reply.
                        lampList.clear();
                        lampAdapter.clear();

                        List<MeshNode> meshNodes = listResponse.getList();
                        // An empty list leaves the grid blank and the complete button disabled.
                        if (meshNodes == null || meshNodes.size() == 0) {
                            updateCompleteButton();
                            return;
                        }

                        if (!firstListReported) {
                            long endTime = System.currentTimeMillis();
                            long deltaTime = endTime - startTime;
                            //消耗的总时间
                            int count = (int) (deltaTime / 1000);
                            AnalyticsUtil.recordSearchLampTime(activity, count);
                            firstListReported = true;
                        }

                        ArrayList<LightInfo> lightInfos = new ArrayList<>();
                        for (MeshNode meshNode : meshNodes) {
                            LightInfo lightInfo = new LightInfo();
                            lightInfo.setType(listType.value());
                            // The node id becomes the lamp index that the numbering and sorting
                            // rules use.
                            lightInfo.setLightIndex(meshNode.getId());
                            lightInfo.setOnoffStatus(meshNode.getStatus());
                            lightInfo.setMacAddress(meshNode.getMacAddr());
                            lightInfo.setMeshAddress(meshNode.getMeshAddr());
                            lightInfos.add(lightInfo);
                        }

                        if (lightInfos != null && lightInfos.size() > 0) {

                            for (LightInfo lightInfo : lightInfos) {
                                // If one MAC appears twice in a reply, the later node updates the
                                // first entry instead of adding a second one.
                                if (!mergeLamp(lightInfo)) {
                                    lampList.add(lightInfo);
                                }
                            }
                        }

                        updateCompleteButton();

                        // Sorted before refilling so that the adapter and lampList share
                        // positions.
                        sortLamps();
                        //更新数据
                        lampAdapter.addAll(lampList);
                    }
                }
            }
        }
    }

    private void handleOnOffResult(ApiResponse<TypeStatus> result) {
        TypeStatus data = result.getData();
        boolean success = result.isSuccess();
        // Only on/off replies change state; each takes the oldest lamp still waiting.
        if (data.getType() == EnumBox.eLEDControlType.LED_ON_OFF.value()) {
            // A reply with no request waiting is dropped.
            if (pendingLamps.isEmpty()) {
                return;
            }
            // Oldest first: if lamps A and then B are toggled, the first reply applies to A.
            LightInfo lamp = pendingLamps.remove(0);
            int status = pendingStatuses.remove(0);
            if (success) {
                // The local status changes only when the device reports success.
                lamp.setOnoffStatus(status);
                sortLamps();
                lampAdapter.clear();
                lampAdapter.addAll(lampList);
            } else {

                ToastUtils.showToastAlways(app, "开关失败,index==" + lampList.indexOf(lamp));
            }
        }
    }


    /**
     * Priority 1000 lets this run before lower-priority BoxEvent subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1000)
    public void onInnerCommonEvent(BoxEvent event) {

        if (event == null)
            return;

        // Only connection failures are handled; other event types do nothing.
        if (event.getType() == BoxEvent.TYPE_CONNECT_FAIL) {

            Activity homeActivity =
                    app.getActivityStack().findActivity(HomeActivity.class);

            // With HomeActivity in the stack, only the list is swapped for the no-data layout and
            // no failure screen is opened.
            if (homeActivity != null) {

                {
                    recyclerView.setVisibility(View.INVISIBLE);
                    tipText.setVisibility(View.INVISIBLE);
                    tipLayout.setVisibility(View.INVISIBLE);
                }
                completeButton.setVisibility(View.INVISIBLE);
                noDataLayout.setVisibility(View.VISIBLE);
                return;
            } else {

                Activity current = app.getActivityStack().currentActivity();
                // No failure screen is opened if there is no current activity or the failure
                // screen is already on top.
                if (current == null)
                    return;
                ComponentName name = current.getComponentName();
                String clzName = name.getClassName();
                if (clzName.equalsIgnoreCase(BoxFailConnectActivity.class.getName()))
                    return;
            }

            {
                recyclerView.setVisibility(View.INVISIBLE);
                tipText.setVisibility(View.INVISIBLE);
                tipLayout.setVisibility(View.INVISIBLE);
            }
            completeButton.setVisibility(View.INVISIBLE);
            noDataLayout.setVisibility(View.VISIBLE);
            Intent intent = new Intent(activity, BoxFailConnectActivity.class);
            intent.putExtra("msg", event.getMsg());
            activity.startActivity(intent);
        }
    }

    /**
     * Lamps with an index of 0 or more come first in ascending order, then the negative-index
     * lamps in their existing order; indexes 3, -1, 0, 1 become 0, 1, 3, -1.
     */
    public void sortLamps() {
        List<LightInfo> filterList = new ArrayList<>();
        for (LightInfo lightInfo : lampList) {
            if (lightInfo.getLightIndex() >= 0) {
                filterList.add(lightInfo);
            }
        }
        // Collections.sort is stable, so lamps with equal indexes keep their relative order.
        Collections.sort(filterList, new IndexComparator());
        for (LightInfo lightInfo : lampList) {
            if (lightInfo.getLightIndex() < 0) {
                filterList.add(lightInfo);
            }
        }
        lampList.clear();
        lampList.addAll(filterList);
    }

    class IndexComparator implements Comparator {


        @Override
        public int compare(Object o1, Object o2) {
            LightInfo light1 = (LightInfo) o1;
            LightInfo light2 = (LightInfo) o2;
            return compareIndex(light1, light2);
        }

        public int compareIndex(LightInfo light1, LightInfo light2) {
            // Plain subtraction gives negative, zero or positive, which fits the small index
            // values used here.
            return light1.getLightIndex() - light2.getLightIndex();
        }
    }

    /**
     * Returns true after copying index, on/off status and mesh address onto the first entry whose
     * MAC matches exactly (case-sensitive); the MAC itself is left unchanged.
     */
    public boolean mergeLamp(LightInfo lightInfo) {

        String mac = lightInfo.getMacAddress();
        for (LightInfo candidate : lampList) {
            if (candidate.getMacAddress().equals(mac)) {
                candidate.setLightIndex(lightInfo.getLightIndex());
                candidate.setOnoffStatus(lightInfo.getOnoffStatus());
                candidate.setMeshAddress(lightInfo.getMeshAddress());
                return true;
            }
        }
        return false;
    }

}
