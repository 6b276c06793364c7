/*
 * Adds central controls reachable over the local network in two steps. The first step sends the
 * phone's current Wi-Fi SSID and BSSID as JSON in a UDP protocol packet. `EthernetConnectCallback`
 * handles the reply. `showSearching` then swaps in a lazily inflated searching layout and starts a
 * 30-second `SearchTimer`; every tick broadcasts a search query. Replies arrive as
 * `ProtocolEntity` events on the main thread and become `CenterControl` entries in both
 * `deviceList` and the adapter. Stopping the search runs `SaveDevicesTask`, which stores the
 * checked devices, posts them as a sticky `EntityGroup` and opens the group manager when exactly
 * one was chosen.
 */
package com.pd.plugin.pd.led.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.adapter.SongListAdapter;
import com.pd.plugin.pd.led.control.UdpBroadcastSender;
import com.pd.plugin.pd.led.control.UdpSender;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.event.EntityGroup;
import com.pd.plugin.pd.led.event.ValueFlag;
import com.pd.plugin.pd.led.protocol.ByteUtils;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.protocol.net.UdpReceiveThread;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.LogUtil;
import com.pd.plugin.pd.led.util.NetworkUtil;
import com.pd.plugin.pd.led.util.WifiHelper;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class EthernetAddActivity extends BaseActivity {


    private View step1View;
    private View bufferView;
    private View problemView;
    private View warnView;
    private ImageView bufferImage;
    private TextView countTimeText, bottomText, switchWayText;
    private EasyRecyclerView recyclerView;
    private SongListAdapter adapter;
    private ViewStub viewStub;

    /**
     * `timeUp` becomes true only in `SearchTimer.onFinish` and is reset by `showSearching`.
     * `paused` follows `onResume`/`onStop` and gates `sendQueryCmd`. `viewStubInflated` keeps the
     * stub from being inflated twice, since a `ViewStub` can only be inflated once.
     */
    private boolean timeUp, paused, viewStubInflated;

    /**
     * Listens on UDP port 9005 from `initData` until `onDestroy`.
     */
    UdpReceiveThread listenThread;   // thread to listen the packets broadcasted

    private SearchTimer searchTimer;         // countdown counter

    /**
     * Devices accepted by `parseDevice`, in arrival order and appended to the adapter at the same
     * time, so a position means the same device in both; `selectedDevices` is filled only by
     * `SaveDevicesTask`.
     */
    private List<CenterControl> deviceList = new ArrayList<>();        // CenterControl list
    private List<CenterControl> selectedDevices = new ArrayList<>();
    /**
     * One task instance per activity: an `AsyncTask` can execute only once, which is why
     * `onSearchStopped` checks that it is still `PENDING`.
     */
    private SaveDevicesTask saveTask = new SaveDevicesTask();

    private void startListenThread() {
        listenThread = new UdpReceiveThread(9005,
                getClass().getSimpleName() + "-Thread");
        listenThread.start();
    }

    /**
     * Only interrupts the thread; the field stays set.
     */
    private void stopListenThread() {
        if (listenThread != null) {
            listenThread.interrupt();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_ethernet_add;
    }

    @Override
    protected void beforeInit() {
        step1View = findViewById2(R.id.step1);

        // Holds the searching layout; `showSearching` inflates it on first use.
        viewStub = (ViewStub) findViewById2(R.id.view_stub); //buffer

    }

    @Override
    protected void initData() {
        enableEventBusOnResume();
        // Created before any reply can arrive, so `parseDevice` always has an adapter to add to.
        adapter = new SongListAdapter(activity);
        startListenThread();
        com.statusbar.util.StatusBarUtil.setDefault(activity);
    }

    @Override
    protected void afterInit() {

    }

    public void previousStepOnClick(View v) {
        finish();
    }

    /**
     * Packs `{mWifiSsid, mWifiPassword: "", mBSSID}` as UTF-8 JSON into a cmd 1 / sub-command 1
     * packet with source MAC "000000000000" and destination MAC "0". It is sent asynchronously,
     * and the outcome goes to `EthernetConnectCallback`.
     */
    private void sendWifiConfig() {
        ProtocolEntity sendEntity;
        sendEntity = new ProtocolEntity();
        byte[] data = null;
        HashMap<String, Object> map = new HashMap<>();
        // Android reports the SSID wrapped in double quotes, e.g. "\"Home\"", so they are removed
        // to send Home.
        String ssid = WifiHelper.getSsid(app).replace("\"", "");
        String bssid = WifiHelper.getBssid(app);

        map.put("mWifiSsid", ssid);
        map.put("mWifiPassword", "");
        map.put("mBSSID", bssid);
        String str = JsonUtil.getInstance().toJson(map);
        try {
            data = str.getBytes("utf-8");

            sendEntity.setBody(data);
            sendEntity.setCheckCode("D5AD");
            sendEntity.setCmd((byte) 1);    // cmd
            sendEntity.setSubCmd((byte) 1);// operate
            sendEntity.setFlag((byte) 0);
            sendEntity.setSrcMac("000000000000");
            sendEntity.setDestMac("0");
            sendEntity.setDeviceIp(null);
            new UdpSender(sendEntity.getBytes()).sendAsync(new EthernetConnectCallback(this));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    public void nextStepOnClick(View v) {
        // With no network connection, `ErrorActivity` is shown with the ethernet error message
        // instead of sending the Wi-Fi config.
        if (!NetworkUtil.isConnected(app)) {
            Intent intent = new Intent(activity, ErrorActivity.class);
            intent.putExtra("errorTypeResId", R.string.error_ethernet_add_msg);
            startActivity(intent);
        } else {
            sendWifiConfig();
        }
    }


    /**
     * On the first call, inflates the stub, looks up its views into fields and wires the list.
     * Later calls only make the stub visible again, reusing those fields. Each call then restarts
     * the spinner, rebinds the three click listeners, resets the texts and starts the countdown.
     */
    public void showSearching() {
        step1View.setVisibility(View.GONE);
        if (!viewStubInflated) {
            viewStubInflated = true;
            viewStub.inflate();
            recyclerView = (EasyRecyclerView) findViewById2(R.id.easy_recylerview);
            bufferView = findViewById2(R.id.ll_buffer);

            countTimeText = (TextView) findViewInActivity(bufferView, R.id.tv_count_time);
            bufferImage = (ImageView) findViewInActivity(bufferView, R.id.iv_buffer);

            problemView = findViewById2(R.id.tv_click_here_have_problem);// 有问题，点击这里
            bottomText = (TextView) findViewById2(R.id.tv_bottom);     // 完成 or 取消
            warnView = findViewById2(R.id.ll_warn);                  // warn layout
            switchWayText = (TextView) findViewInActivity(warnView, R.id.tv_switch_add_way); //切换添加方式


            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(adapter);
        } else {
            viewStub.setVisibility(View.VISIBLE);
        }

        Animation bufferAnim = AnimationUtils.loadAnimation(activity,
                R.anim.buffer_rotate);
        bufferImage.startAnimation(bufferAnim);

        // click "click here. have problem"
        problemView.setOnClickListener(new EthernetStartClickListener(this));

        // click "complete" | "cancel"
        bottomText.setOnClickListener(new EthernetConfirmClickListener(this));

        // click "switch_add_way"
        switchWayText.setOnClickListener(new EthernetCancelClickListener(this));

        // initial view show
        switchWayText.setText(resources.getString(R.string.switch_add_by_bluetooth));
        bottomText.setText(resources.getString(R.string.backtrack));
        // 30 matches the `SearchTimer` length of 30 * 1000 ms, so the first label agrees with the
        // first tick.
        countTimeText.setText(String.format(resources.getString(R.string.searching), 30));

        // start countdown
        if (searchTimer == null) {
            searchTimer = new SearchTimer();
        }
        // Lets a restarted search be treated as still running if the user stops it.
        timeUp = false;
        searchTimer.start();
    }

    final void openBluetoothAdd() {
        Intent intent = new Intent(activity, BluetoothAddActivity.class);
        startActivity(intent);
        finish();
    }

    // 停止发送packets
    private void stopSendingPackets() {
        // Closes the broadcast sender only when `getInstance(null)` returns one.
        if (UdpBroadcastSender.getInstance(null) != null) {
            UdpBroadcastSender.getInstance(null).close();
        }
    }

    /**
     * Stops the search: saves the found devices, returns to the first step
     * while the countdown is still running, or finishes after it ran down.
     */
    final void onSearchStopped() {

        // Once any device has been found, stopping saves regardless of the timer; the task starts
        // only while `PENDING`, so a second stop merely closes the sender again.
        if (deviceList.size() > 0) {  // lan devices are found
            if (saveTask.getStatus() == AsyncTask.Status.PENDING) {
                saveTask.execute();
            }
            stopSendingPackets();
        } else {   // no devices found

            // No devices and time not up: the screen goes back to step one and the timer is
            // dropped, so the next `showSearching` builds a new one.
            if (timeUp == false) {       // manual stop by click cancel when time is not up
                bufferImage.clearAnimation();
                viewStub.setVisibility(View.GONE);
                step1View.setVisibility(View.VISIBLE);
                searchTimer.cancel();
                searchTimer = null;
                stopSendingPackets();
            } else {      // countdown has run down
                stopSendingPackets();
                if (deviceList.size() > 0) {
                    saveTask.execute();
                } else {
                    finish();
                }
            }
        }
    }

    final void openAddProblem() {
        Intent intent = new Intent(activity, AddProblemActivity.class);
        startActivity(intent);
    }

    //scan udp devices
    private void sendQueryCmd() {
        if (paused == false) {
            ProtocolEntity sendEntity;
            sendEntity = new ProtocolEntity();
            sendEntity.setBody(null);
            sendEntity.setCheckCode("D5AD");
            sendEntity.setCmd((byte) 1);
            sendEntity.setSubCmd((byte) 2);    // search
            sendEntity.setFlag((byte) 0);
            sendEntity.setSrcMac("000000000000");
            sendEntity.setDestMac("0");
            sendEntity.setDeviceIp(null);
            LogUtil.logInfo(getClass(), "cmd===" + sendEntity.getCmd() +
                    ",getSubCmd===" + sendEntity.getSubCmd() +
                    ",data===" + ByteUtils.bytesToHex(sendEntity.getBytes()));
            UdpBroadcastSender.getInstance(sendEntity.getBytes()).send();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckEvent(ValueFlag flag) {
        // `flag.value` is a list position and `flag.enabled` the new checked state;
        // `SaveDevicesTask` later reads the checked state from `deviceList`.
        deviceList.get(flag.value).setChecked(flag.enabled);
        CenterControl deviceModel = (CenterControl) adapter.getAllData().get(flag.value);
        deviceModel.setChecked(flag.enabled);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntity(ProtocolEntity entity) {

        // Only a reply with cmd 1, sub-command 2 and a body accepted by `isBytesPresent` is
        // parsed; all other packets are ignored.
        if (app.alwaysTrue(entity)) {
            byte cmd = entity.getCmd();
            byte operate = entity.getSubCmd();
            byte[] body = entity.getBody();

            // 设备响应的数据
            if (cmd == 1 && operate == 2 && app.isBytesPresent(body)) {
                parseDevice(entity, body);
            }
        }
    }

    /**
     * show list of cetralcontrols searched
     *
     * @param packet received packet
     * @param data   result data
     */
    private void parseDevice(ProtocolEntity packet, byte[] data) {
        // 不包含扩展命令,设备应答
        if (packet.getFlagIsContainExtension() == false) {
            // The body is UTF-8 JSON; any of the three keys may be missing and then stays unset on
            // the model.
            String jsonString = new String(data, Charset.forName("utf-8"));
            CenterControl deviceModel = new CenterControl();
            try {
                JSONObject json = new JSONObject(jsonString);
                if (json.has("DeviceName")) {
                    deviceModel.setDeviceName(json.getString("DeviceName"));
                }
                if (json.has("DeviceType")) {
                    deviceModel.setDeviceType(json.getInt("DeviceType"));
                }
                if (json.has("DeviceIdentify")) {
                    deviceModel.setDeviceIdentify(json.getString("DeviceIdentify"));
                }

                // 如果序列号为空,就认为数据不正确
                if (deviceModel.getDeviceIdentify() == null) {
                    return;
                }
                LogUtil.logError(getClass(), "deviceModel.getDeviceIdentify()==========" + deviceModel.getDeviceIdentify());

                // 判断是否在搜素列表中，在直接返回
                // 判断条件为设备识别码是否匹配
                boolean exist = false;
                // Matching ignores case, so "ab12" and "AB12" are one device, and a device
                // answering on every tick is added once. Entries in `deviceList` always have an
                // identifier, because those without one returned above.
                for (CenterControl deviceModel1 : deviceList) {
                    if (deviceModel1.getDeviceIdentify().equalsIgnoreCase(deviceModel.getDeviceIdentify())) {
                        exist = true;
                        break;
                    }
                }
                if (exist == false) {
                    // 判断是否已经存在数据库中,以deviceIdentify为条件
                    List<CenterControl> models = app.getDbHelper().queryWhere(CenterControl.class, "deviceIdentify", deviceModel.getDeviceIdentify());
                    if (models != null && models.size() > 0) {
                        return;
                    }
                    // 在没有保存的情况下，需要赋值好ip,mac数据
                    deviceModel.setMac(packet.getSrcMac());
                    deviceModel.setIp(packet.getDeviceIp());
                    deviceModel.setPort(AppConfig.port);
                    deviceList.add(deviceModel);
                    adapter.add(deviceModel);
                }

            } catch (JSONException e1) {
                // A reply that is not valid JSON is dropped after the trace is printed.
                e1.printStackTrace();
            }
        }
    }


    //手动点击完成所做的动作
    class SaveDevicesTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            return saveSelected(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onSaveResult(result);
        }

        @SuppressWarnings("unchecked")
        protected Integer saveSelected(Void... params) {
            for (CenterControl device : deviceList) {
                if (device.isChecked()) {
                    selectedDevices.add(device);
                }
            }

            // save
            int selectedCount = selectedDevices.size();
            if (selectedCount > 0) {
                app.getDbHelper().saveAll(selectedDevices);
            }

            int position = -1;
            if (selectedCount == 1) {
                position = 0;
            }
            return position;
        }

        /**
         * Every selected device is marked online and unchecked, and only a single chosen device is
         * re-checked. The sticky `EntityGroup` carries that device's identity, or null when the
         * count is not one.
         */
        protected void onSaveResult(Integer index) {
            for (CenterControl deviceModel : selectedDevices) {
                deviceModel.setChecked(false);
                deviceModel.setOnline(true);
            }
            if (index != -1) {
                selectedDevices.get(index).setChecked(true);
            }
            String identity = null;
            if (index != -1) {
                identity = selectedDevices.get(index).getDeviceIdentify();
            }

            List<CenterControl> devices = new ArrayList<>();
            // The event gets its own list, not `selectedDevices` itself.
            devices.addAll(selectedDevices);
            EventBus.getDefault().postSticky(new EntityGroup(devices, identity));

            // With exactly one device, it becomes the app's central-control target and the light
            // group screen opens; in every case this screen then finishes.
            if (index != -1) {      //计数为1后保存并跳转到新界面
                String deviceIdentify = selectedDevices.get(0).getDeviceIdentify();
                String ip = selectedDevices.get(0).getIp();
                int port = selectedDevices.get(0).getPort();
                String mac = selectedDevices.get(0).getMac();
                app.setCenterControlTarget(deviceIdentify, ip, port, mac);

                Intent intent = new Intent(activity, LightGroupMangerActivity.class);
                activity.startActivity(intent);
            }
            activity.finish();
        }
    }


    //查询设备的倒计时器
    class SearchTimer extends CountDownTimer {

        public SearchTimer() {
            // 30 seconds in total, ticking every 1000 ms.
            super(30 * 1000L, 1000L);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated: 29 500 ms shows 29.
            countTimeText.setText(String.format(resources.getString(R.string.searching),
                    (int) (millisUntilFinished / 1000)));
            // The bottom button turns from back into complete once a device is listed.
            if (deviceList.size() > 0) {
                bottomText.setText(resources.getString(R.string.complete));
            }
            sendQueryCmd();
        }

        @Override
        public void onFinish() {
            timeUp = true;
            bottomText.setText(resources.getString(R.string.complete));

            // The spinner area is hidden, and the warning appears only if nothing was found.
            bufferView.setVisibility(View.GONE);
            if (deviceList.size() == 0) {
                warnView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onDestroy() {

        // Tears down everything the search started: listener thread, broadcast sender, timer, and
        // the save task, which is cancelled with interruption.
        super.onDestroy();
        stopListenThread();
        stopSendingPackets();

        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer = null;
        }

        if (saveTask != null) {
            saveTask.cancel(true);
        }
    }

}
