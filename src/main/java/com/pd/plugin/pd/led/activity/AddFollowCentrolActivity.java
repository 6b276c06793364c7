/*
 * Searches the local network for center controls that are not yet stored, lists them for the user
 * to check, and sends the checked ones as one protocol packet. initData starts a UDP receive
 * thread and a WiredDeviceSearch, and posts a task to run after timeoutMillis. The search returns
 * results through onEntity, which adds each new device to the adapter. updateEmptyState either
 * keeps the list or stops the search and shows the retry view; onClickSearchAgain clears the list
 * and starts a fresh search. The reply to the submitted packet arrives on the EventBus in
 * onProtocolEntity, and on success the activity finishes.
 */
package com.pd.plugin.pd.led.activity;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pd.led.box.bean.protocol.DeviceInfoList;
import com.pd.led.box.bean.protocol.IpPort;
import com.pd.led.box.common.ByteCodes;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.adapter.SongListAdapter;
import com.pd.plugin.pd.led.callback.EntityCallback;
import com.pd.plugin.pd.led.control.UdpBroadcastSender;
import com.pd.plugin.pd.led.control.WiredDeviceSearch;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.event.BareEvent;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.protocol.net.UdpReceiveThread;
import com.pd.plugin.pd.led.util.AnalyticsUtil;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.BottomSpacingItemDecoration;
import com.pd.plugin.pd.led.util.DensityUtil;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddFollowCentrolActivity extends BaseActivity implements EntityCallback {

    private TextView titleText;

    private EasyRecyclerView listView;

    SongListAdapter adapter;

    private View loadingView;

    private ImageView resultImage;

    private View failedTipView;

    private View searchButton;

    Button completeButton;

    /**
     * Started only by startSearch from initData; a retry starts a new search task but keeps this
     * thread running.
     */
    private UdpReceiveThread scanThread;

    /**
     * Null while no search runs; stopSearchTask stops and clears it, so calling it twice does no
     * harm.
     */
    private WiredDeviceSearch searchTask;

    /**
     * Runs the timeout tasks on the thread that created the activity; onDestroy removes every
     * pending one.
     */
    private Handler handler = new Handler();

    /**
     * 30000 ms, that is 30 seconds, before a posted timeout task runs.
     */
    private final long timeoutMillis = 30000L;


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_follow_centrol;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findView(R.id.tv_title);
        loadingView = findView(R.id.ll_loading);
        resultImage = (ImageView) findChildView(loadingView, R.id.rlv);
        listView = (EasyRecyclerView) findView(R.id.easy_recylerview);
        completeButton = (Button) findView(R.id.btn_complete);
        failedTipView = findView(R.id.ll_failed_tip);
        searchButton = findView(R.id.btn_search);
    }


    @Override
    protected void initData() {

        // Registers this activity with the EventBus so that onProtocolEntity receives replies.
        enableEventBus();

        com.statusbar.util.StatusBarUtil.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.color_1a1a1a));

        titleText.setText(R.string.add_follow_centrol);

        /**初始化列表*/
        listView.setLayoutManager(new LinearLayoutManager(activity));
        listView.getRecyclerView().setHasFixedSize(true);
        listView.addItemDecoration(new BottomSpacingItemDecoration(DensityUtil.dp2px(activity,25)));
        adapter = new SongListAdapter(activity);
        listView.setAdapter(adapter);
        listView.showRecycler();

        /**加载中*/
        completeButton.setEnabled(false);

        startSearch();

        /**我的断开，重试按钮*/
        failedTipView.setVisibility(View.INVISIBLE);
        searchButton.setVisibility(View.INVISIBLE);
    }


    /**
     * 协议处理分发
     *
     * @param entity ProtocolEntity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntity(ProtocolEntity entity) {

        if (app.alwaysTrue(entity)) {

            byte cmd = entity.getCmd();
            byte mode = entity.getSubCmd();
            byte[] body = entity.getBody();

            // Only the Kind5/Mode3 reply is handled; any other command is ignored.
            if (cmd == ByteCodes.Kind5 && mode == ByteCodes.Mode3) {

                /**验证body*/
                if (app.isBytesPresent(body)) {

                    // The body is parsed with AddFollowCentrolTypeToken, and only its isSuccess
                    // flag chooses between the success path and the failure toast.
                    if (JsonUtil.getInstance().fromBytesResponse(body,new AddFollowCentrolTypeToken(this)).isSuccess()) {
                        ToastUtils.showToastAlways(app,resources.getString(R.string.add_follow_centrol_success));
                        // Posted sticky, so a subscriber that registers after this activity
                        // finishes still receives it.
                        EventBus.getDefault().postSticky(new BareEvent());

                        AnalyticsUtil.recordDeviceFollow(activity);
                        finish();

                    }else{
                        ToastUtils.showToastAlways(app,resources.getString(R.string.add_follow_centrol_fail));
                    }
                }

            }

        }

    }

    private void startSearch() {

        startScanThread();
        startSearchTask();

        handler.postDelayed(new AddFollowCentrolRefreshTask(this), timeoutMillis);

    }

    /**
     * When at least one device is listed, only the result image is hidden and the search keeps
     * running. With an empty list, the search stops and the list, loading view and complete button
     * give way to the failure tip and the retry button.
     */
    final void updateEmptyState() {

        if (adapter.getAllData().size() > 0) {
            resultImage.setVisibility(View.INVISIBLE);
        } else {

            stopSearchTask();

            failedTipView.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);

            completeButton.setVisibility(View.INVISIBLE);

            loadingView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void afterInit() {
        adapter.setOnItemClickListener(new AddFollowCentrolItemClickListener(this));
    }


    private void startScanThread() {

        // Listens on UDP port 9005; the thread name is built from the class name, for example
        // "AddFollowCentrolActivity-Thread".
        scanThread = new UdpReceiveThread(9005, getClass().getSimpleName() + "-Thread");
        scanThread.start();
    }

    private void stopScanThread() {
        if (scanThread != null) {
            // Interrupting is the only stop signal, and the field keeps its reference afterwards.
            scanThread.interrupt();
        }
    }

    private void startSearchTask() {

        // This activity is passed as the callback, so each device found arrives in onEntity.
        searchTask = new WiredDeviceSearch(app, this, null, null, null, "000000000000");
        searchTask.start();
    }

    private void stopSearchTask() {

        if (searchTask != null) {
            searchTask.stop();
            searchTask = null;
        }
    }

    public void onClickComplete(View v) {
        submitSelection();
    }

    /**
     * Submit the checked devices
     */
    private void submitSelection() {

        // Builds one IpPort from the ip and port of each checked item. For example, with three
        // listed items and only the second checked, the list holds one entry. With none checked,
        // the packet is still sent with an empty list.
        DeviceInfoList deviceInfoList = new DeviceInfoList();
        List<IpPort> ipPortList = new ArrayList<>();

        for (CenterControl info : adapter.getAllData()) {
            if (info.isChecked()) {
                IpPort ipPort = new IpPort();
                ipPort.setIpStr(info.getIp());
                ipPort.setPort(info.getPort());
                ipPortList.add(ipPort);
            }
        }

        deviceInfoList.setDeviceInfos(ipPortList);

        ProtocolEntity entity = PacketBuilder.createTimerStatus("000000000000",
                AppConfig.defaultMac, deviceInfoList);

        app.sendEntity(entity, true);
    }

    /**
     * 重试按钮点击
     *
     * @param view
     */
    public void onClickSearchAgain(View view) {

        // Clearing first also empties the list that containsDevice compares against.
        adapter.clear();

        failedTipView.setVisibility(View.INVISIBLE);
        searchButton.setVisibility(View.INVISIBLE);

        completeButton.setVisibility(View.VISIBLE);
        completeButton.setEnabled(false);

        /**显示加载中*/
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);

        restartSearch();
    }

    private void restartSearch() {

        // Only the search task restarts here, and the timeout task is AddFollowHideRunnable rather
        // than the task startSearch posts.
        startSearchTask();

        handler.postDelayed(new AddFollowHideRunnable(this), timeoutMillis);
    }


    /**
     * 返回按钮点击
     *
     * @param view View
     */
    public void onBackClick(View view) {
        finish();
    }


    /**
     * 查看对象是否已经包含在
     *
     * @param target CenterControl
     * @return true 包含
     */
    public boolean containsDevice(CenterControl target) {

        // A linear scan that compares deviceIdentify without regard to case, so "AB01" and "ab01"
        // count as the same device.
        for (CenterControl control : adapter.getAllData()) {
            if (control.getDeviceIdentify().equalsIgnoreCase((target.getDeviceIdentify()))) {
                return true;
            }
        }

        return false;
    }


    @Override
    public void onEntity(CenterControl entity) {


        // A device is added only when it is neither already listed nor found in the database by
        // deviceIdentify, so controls already stored never appear.
        if (!containsDevice(entity)) {

            List deviceInfoList = app.getDbHelper().queryWhere(CenterControl.class,
                    "deviceIdentify",
                    entity.getDeviceIdentify());

            if (deviceInfoList == null || deviceInfoList.size() <= 0) {
                adapter.add(entity);
            }
        }

    }


    private void cancelLoading() {

        // Closes the UDP broadcast sender only when getInstance returns one.
        if (UdpBroadcastSender.getInstance(null) != null) {
            UdpBroadcastSender.getInstance(null).close();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopScanThread();
        stopSearchTask();
        // Removes the pending timeout tasks so that none runs after the views are gone.
        handler.removeCallbacksAndMessages(null);
        cancelLoading();
        adapter.setOnItemClickListener((com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener) null);
    }
}
