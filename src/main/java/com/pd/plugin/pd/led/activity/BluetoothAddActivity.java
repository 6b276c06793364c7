/*
 * Runs the add-by-Bluetooth flow for controller boxes. The first step takes the Wi-Fi SSID and
 * password, storing the password per SSID in SharedPrefs. It then checks location permission, the
 * network and the Bluetooth adapter. The second step inflates the search view, starts Bluetooth
 * discovery and runs a 30-second SearchCountDownTimer that sends a UDP discovery request on each
 * tick. Replies arrive as ProtocolEntity events on the main thread and become CenterControl rows,
 * unless the device is already listed or already stored in the DB. finishSearch hands the checked
 * rows to DeviceCheckTask, which saves them, posts an EntityGroup and closes the screen. onDestroy
 * undoes what initData set up.
 */
package com.pd.plugin.pd.led.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.adapter.SongListAdapter;
import com.pd.plugin.pd.led.control.UdpBroadcastSender;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.event.EntityGroup;
import com.pd.plugin.pd.led.event.ValueFlag;
import com.pd.plugin.pd.led.protocol.ByteUtils;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.protocol.net.UdpReceiveThread;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.LogUtil;
import com.pd.plugin.pd.led.util.NetworkUtil;
import com.pd.plugin.pd.led.util.SharedPrefs;
import com.pd.plugin.pd.led.util.ToastUtils;
import com.pd.plugin.pd.led.util.WifiHelper;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.helper.lib.PermissionHelper;
import permissions.helper.lib.PermissionRequest;

/**
 * Implements PermissionCallbacks so PermissionHelper can report results, but both callbacks are
 * empty. The permission flag is therefore set only by requestLocationPermission.
 */
public class BluetoothAddActivity extends BaseActivity implements PermissionHelper.PermissionCallbacks {

    BluetoothAdapter bluetoothAdapter;
    UdpReceiveThread listenThread;
    /**
     * False from onResume and true from onStop; sendDiscoverRequest sends nothing while it is
     * true, so timer ticks in the background send no packets.
     */
    private boolean isStopped;
    /**
     * 操作步骤的视图
     */
    private View step1View;
    private ViewStub viewStub;
    /**
     * A ViewStub can only be inflated once, so a second search reuses the inflated layout instead
     * of calling inflate again.
     */
    private boolean viewStubInflated;
    private TextView wifiNameText;
    private EditText passwordEdit;
    private EasyRecyclerView recyclerView;
    private SongListAdapter deviceAdapter;
    private View bufferLayout;
    private TextView countTimeText;
    private ImageView bufferImage;
    private View problemView;
    private TextView bottomText;
    private View warnLayout;
    private TextView switchAddWayText;
    private TextView switchAddWayPreText;
    /**
     * Created lazily in nextStepOnClick and set to null when a search is abandoned or the activity
     * is destroyed, so the next search makes a new one.
     */
    private BluetoothAddActivity.SearchCountDownTimer searchTimer;
    /**
     * Set to true only in SearchCountDownTimer.onFinish; finishSearch uses it to tell an abandoned
     * search from an expired one.
     */
    private boolean searchFinished;
    /**
     * 搜到的所有控盒entity
     */
    private List<CenterControl> devices = new ArrayList<>();
    /**
     * 选择了的控盒entity
     */
    private List<CenterControl> selectedDevices = new ArrayList<>();
    List<String> pendingPermissions = new ArrayList<>();
    /**
     * True only if requestLocationPermission found the permission already held; nextStepOnClick
     * will not search while it is false.
     */
    private boolean hasLocationPermission;
    /**
     * One task instance per activity, executed from finishSearch once at least one device has been
     * found.
     */
    private BluetoothAddActivity.DeviceCheckTask deviceCheckTask = new BluetoothAddActivity.DeviceCheckTask();
    /**
     * Filled from the edit box or from SharedPrefs under the current SSID.
     */
    String wifiPassword;
    /**
     * SSID without its surrounding quotes, set by refreshWifiInfo; it keeps the last known value
     * if the SSID later reads empty.
     */
    String wifiSsid;
    /**
     * BSSID read when the next-step button is pressed.
     */
    String wifiKey;
    /**
     * Registered for BluetoothDevice.ACTION_FOUND in initData and unregistered in onDestroy.
     */
    private final BroadcastReceiver foundDeviceReceiver = new BluetoothDiscoveryReceiver(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_bluetooth_add;
    }

    @Override
    protected void beforeInit() {
        wifiNameText = (TextView) findViewById2(R.id.tv_wifi);
        passwordEdit = (EditText) findViewById2(R.id.et_password);
        switchAddWayPreText = (TextView) findViewById2(R.id.tv_switch_add_way_pre);
        step1View = findViewById2(R.id.step1);
        viewStub = (ViewStub) findViewById2(R.id.view_stub);

    }

    @Override
    protected void initData() {
        hasLocationPermission = false;
        // The permission check runs first, so hasLocationPermission is settled before the user can
        // press the next-step button.
        requestLocationPermission();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        enableEventBusOnResume();
        // The receive thread starts before any discovery request can be sent by the timer, and
        // onDestroy interrupts it.
        startListenThread();
        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(foundDeviceReceiver, filter);
        deviceAdapter = new SongListAdapter(activity);
        com.statusbar.util.StatusBarUtil.setDefault(activity);
    }

    @Override
    protected void afterInit() {
        switchAddWayPreText.setOnClickListener(new BluetoothAddStartClickListener(this));
    }


    private void startListenThread() {
        // Thread name comes from the class, giving "BluetoothAddActivity-Thread".
        listenThread = new UdpReceiveThread(9005, this.getClass().getSimpleName() + "-Thread");
        listenThread.start();
    }

    private void stopListenThread() {
        if (listenThread != null) {
            listenThread.interrupt();
        }
    }


    public void previousStepOnClick(View view) {
        finish();
    }


    /**
     * Checks run in a fixed order and the first failure stops with a toast: non-blank password,
     * then a usable SSID, then location permission, then network and Bluetooth. Only when all pass
     * does it switch to the search view and start the timer. For example, a password of "   "
     * trims to empty and nothing is saved.
     */
    public void nextStepOnClick(View view) {
        wifiPassword = passwordEdit.getText().toString();
        wifiKey = WifiHelper.getBssid(app);
        if (TextUtils.isEmpty(wifiPassword.trim())) {
            ToastUtils.showToastIf(app, resources.getString(R.string.please_input_wifi_password), true);
        } else {
            if (!TextUtils.isEmpty(wifiSsid)) {
                // The password is stored under the SSID before the remaining checks, so
                // refreshWifiInfo can refill it even when a later check fails.
                SharedPrefs.putSharedValue(this, wifiSsid, wifiPassword);
            }
            // The literal "NULL" is treated the same as a missing SSID.
            if (wifiSsid == null || wifiSsid.equals("NULL")) {
                ToastUtils.showToastIf(app, resources.getString(R.string.get_wifi_error), true);
            } else {
                if (!hasLocationPermission) {
                    ToastUtils.showToastIf(app, resources.getString(R.string.grant_access_coarse_location), true);
                } else {
                    boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(app);
                    // The availability check itself calls enable(); a null adapter or a false
                    // return sends the user to ErrorActivity with the Bluetooth error message.
                    int available = bluetoothAdapter != null && bluetoothAdapter.enable() ? 1 : 0;
                    if (!isNetworkAvailable || available == 0) {
                        Intent intent = new Intent(activity, ErrorActivity.class);
                        intent.putExtra("errorTypeResId", R.string.error_bluetooth_add_msg);
                        startActivity(intent);
                    } else {
                        // bluetoothAdapter is non-null here because the check above returns 0 for
                        // null.
                        enableBluetooth();
                        startDiscovery();
                        step1View.setVisibility(View.GONE);
                        // The first search inflates the stub and looks up its views. Later
                        // searches only make it visible again, which an inflated ViewStub passes
                        // on to the inflated layout.
                        if (!viewStubInflated) {
                            viewStubInflated = true;
                            viewStub.inflate();
                            recyclerView = (EasyRecyclerView) findViewById2(R.id.easy_recylerview);
                            bufferLayout = findViewById2(R.id.ll_buffer);
                            countTimeText = (TextView) findViewInActivity(bufferLayout, R.id.tv_count_time);
                            bufferImage = (ImageView) findViewInActivity(bufferLayout, R.id.iv_buffer);
                            problemView = findViewById2(R.id.tv_click_here_have_problem);
                            bottomText = (TextView) findViewById2(R.id.tv_bottom);
                            warnLayout = findViewById2(R.id.ll_warn);
                            switchAddWayText = (TextView) findViewInActivity(warnLayout, R.id.tv_switch_add_way);
                            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                            recyclerView.setAdapter(deviceAdapter);
                        } else {
                            viewStub.setVisibility(View.VISIBLE);
                        }
                        // The rotation restarts on every search; finishSearch clears it when a
                        // search is abandoned.
                        bufferImage.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.buffer_rotate));
                        problemView.setOnClickListener(new BluetoothAddStopClickListener(this));
                        bottomText.setOnClickListener(new BluetoothAddSettingsClickListener(this));

                        switchAddWayText.setText(resources.getString(R.string.switch_add_by_ethernet));
                        switchAddWayText.setOnClickListener(new BluetoothAddRescanClickListener(this));
                        bottomText.setText(resources.getString(R.string.backtrack));

                        // Initial countdown text shows 30, matching the timer's 30000 ms length.
                        countTimeText.setText(String.format(resources.getString(R.string.searching), 30));
                        if (searchTimer == null) {
                            searchTimer = new BluetoothAddActivity.SearchCountDownTimer();
                        }
                        // Reset so that finishSearch treats the new run as still in progress.
                        searchFinished = false;
                        searchTimer.start();
                    }
                }
            }
        }
    }


    /**
     * Finishes this screen after starting the Ethernet flow, so back does not return here.
     */
    final void startEthernetAddActivity() {
        startActivity(new Intent(activity, EthernetAddActivity.class));
        finish();
    }

    /**
     * Closes the broadcast sender only if getInstance(null) returns one; called after a search
     * ends and again in onDestroy.
     */
    private void releaseBluetoothClient() {
        if (UdpBroadcastSender.getInstance(null) != null) {
            UdpBroadcastSender.getInstance(null).close();
        }
    }

    /**
     * There are three outcomes. If any device was found, DeviceCheckTask saves the checked ones.
     * If none was found while the timer is still running, the search view is hidden, step 1
     * returns, and the timer is cancelled and nulled so the next search builds a new one. If none
     * was found after the timer expired, the activity finishes. The sender is closed in each case.
     */
    final void finishSearch() {
        if (devices.size() > 0) {
            deviceCheckTask.execute();
            releaseBluetoothClient();
        } else if (!searchFinished) {
            bufferImage.clearAnimation();
            viewStub.setVisibility(View.GONE);
            step1View.setVisibility(View.VISIBLE);
            searchTimer.cancel();
            searchTimer = null;
            releaseBluetoothClient();
        } else {
            releaseBluetoothClient();
            if (devices.size() > 0) {
                deviceCheckTask.execute();
            } else {
                finish();
            }
        }
    }

    final void startAddProblemActivity() {
        startActivity(new Intent(activity, AddProblemActivity.class));
    }

    /**
     * Only acts when the adapter is off. It shows the system enable dialog with request code 1,
     * asks for discoverability and also calls enable() directly.
     */
    private void enableBluetooth() {
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1);
            Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0);
            startActivity(discoverableIntent);
            bluetoothAdapter.enable();
        }
    }

    /**
     * Builds a cmd 1 / subCmd 2 packet with no body, a zero source MAC and destination "0", then
     * broadcasts its bytes. The same cmd/subCmd pair is what onProtocolEntity accepts as a
     * discovery reply.
     */
    private void sendDiscoverRequest() {
        if (!isStopped) {
            ProtocolEntity entity = new ProtocolEntity();
            entity.setBody(null);
            entity.setCheckCode("D5AD");
            entity.setCmd((byte) 1);
            entity.setSubCmd((byte) 2);
            entity.setFlag((byte) 0);
            entity.setSrcMac("000000000000");
            entity.setDestMac("0");
            entity.setDeviceIp(null);
            // Logs the command pair and the packet bytes as hex.
            LogUtil.logInfo(getClass(), "cmd===" + (int) entity.getCmd() + ",getSubCmd===" + (int) entity.getSubCmd() + ",data===" + ByteUtils.bytesToHex(entity.getBytes()));
            // The sender instance is obtained with these bytes on every tick.
            UdpBroadcastSender.getInstance(entity.getBytes()).send();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the stop flag so timer ticks resume sending after the user returns.
        isStopped = false;
        // Re-read on each resume so a network changed in system settings shows up here.
        refreshWifiInfo();
    }

    /**
     * Strips quotes from the SSID, so "\"Home\"" becomes Home, and loads the password saved for
     * it, defaulting to "". The label shows "unknown" only when no SSID was ever read. The
     * password box is overwritten only by a non-empty stored password.
     */
    private void refreshWifiInfo() {
        String wifiName = WifiHelper.getSsid(app);
        if (!TextUtils.isEmpty(wifiName)) {
            wifiSsid = wifiName.replace("\"", "");
            wifiPassword = (String) SharedPrefs.getSharedValue(this, wifiSsid, "");
        }
        if (!TextUtils.isEmpty(wifiSsid)) {
            wifiNameText.setText(String.format(resources.getString(R.string.add_by_bluetooth_tip3), wifiSsid));
        } else {
            wifiNameText.setText(String.format(resources.getString(R.string.add_by_bluetooth_tip3), "unknown"));
        }
        if (!TextUtils.isEmpty(wifiPassword)) {
            passwordEdit.setText(wifiPassword);
        }
    }

    private void startDiscovery() {
        // Results are delivered to foundDeviceReceiver.
        bluetoothAdapter.startDiscovery();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
    }

    /**
     * event.value is a position that must be valid in both devices and the adapter data;
     * parseDiscoveryResponse appends to both in the same order, which keeps them aligned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckEvent(ValueFlag event) {
        devices.get(event.value).setChecked(event.enabled);
        deviceAdapter.getAllData().get(event.value).setChecked(event.enabled);
        deviceAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntity(ProtocolEntity entity) {
        // Only cmd 1 / subCmd 2 packets whose body passes isBytesPresent reach the parser; all
        // others are ignored.
        if (app.alwaysTrue(entity)) {
            byte cmd = entity.getCmd();
            byte subCmd = entity.getSubCmd();
            byte[] body = entity.getBody();
            if (cmd == 1) {
                if (subCmd == 2) {//发现新设备
                    if (app.isBytesPresent(body)) {
                        parseDiscoveryResponse(entity, body);
                    }
                }
            }
        }
    }

    /**
     * Handles only packets without the extension flag. The body is UTF-8 JSON with optional
     * DeviceName, DeviceType and DeviceIdentify. Fields read before a JSONException are kept, but
     * a reply without DeviceIdentify is dropped, so {"DeviceName":"A"} adds nothing.
     */
    private void parseDiscoveryResponse(ProtocolEntity entity, byte[] body) {
        if (!entity.getFlagIsContainExtension()) {
            String json = new String(body, Charset.forName("utf-8"));
            CenterControl centerControl = new CenterControl();
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("DeviceName")) {
                    centerControl.setDeviceName(jsonObject.getString("DeviceName"));
                }
                if (jsonObject.has("DeviceType")) {
                    centerControl.setDeviceType(jsonObject.getInt("DeviceType"));
                }
                if (jsonObject.has("DeviceIdentify")) {
                    centerControl.setDeviceIdentify(jsonObject.getString("DeviceIdentify"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (centerControl.getDeviceIdentify() != null) {
                //首先判断devices里是否已有相同Identify的设备
                boolean deviceExists = false;
                // Matching ignores case, so "ab12" and "AB12" count as one device. Every listed
                // entry has a non-null identify, because only such entries are added.
                for (CenterControl device : devices) {
                    if (device.getDeviceIdentify().equalsIgnoreCase(centerControl.getDeviceIdentify())) {
                        deviceExists = true;
                        break;
                    }
                }
                if (!deviceExists) {//devices没有，判断DB有无，有则不显示，无则添加
                    // Devices already stored in the DB are never shown.
                    List<CenterControl> singleGroups = app.getDbHelper().queryWhere(CenterControl.class, "deviceIdentify", centerControl.getDeviceIdentify());
                    if (singleGroups != null && singleGroups.size() > 0) {
                        return;
                    }
                    // MAC and IP come from the packet header, while the port comes from AppConfig.
                    centerControl.setMac(entity.getSrcMac());
                    centerControl.setIp(entity.getDeviceIp());
                    centerControl.setPort(AppConfig.port);
                    // Appended to both lists at once so onCheckEvent indices stay aligned.
                    devices.add(centerControl);
                    deviceAdapter.add(centerControl);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down in the reverse of initData: the receiver, then the receive thread, then the
        // sender and the timer.
        unregisterReceiver(foundDeviceReceiver);
        stopListenThread();
        releaseBluetoothClient();
        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer = null;
        }
    }

    @PermissionRequest(requestCode = 124)
    public void requestLocationPermission() {
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION};
        if (PermissionHelper.hasPermissions(this, perms)) {
            hasLocationPermission = true;
        } else {
            PermissionHelper.requestPermissions(this, "Apply RC_BLUETOOTH_PERM Permissions", 124, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to the permission helper
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Counts down 30 seconds in 1-second ticks, updating the countdown and sending a discovery
     * request on each tick.
     */
    class SearchCountDownTimer extends CountDownTimer {

        //每隔一秒发送一次发现设备请求，共30秒
        public SearchCountDownTimer() {
            super(30000L, 1000L);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, so 29000 ms shows 29.
            countTimeText.setText(String.format(resources.getString(R.string.searching), (int) (millisUntilFinished / 1000)));
            if (devices.size() > 0) {
                // The bottom label switches to "complete" as soon as any device exists.
                bottomText.setText(resources.getString(R.string.complete));
            }
            sendDiscoverRequest();
        }

        @Override
        public void onFinish() {
            // Marks the search finished and hides the spinner; the warning appears only when
            // nothing was found.
            searchFinished = true;
            bottomText.setText(resources.getString(R.string.complete));
            bufferLayout.setVisibility(View.GONE);
            if (devices.size() == 0) {
                warnLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Saves selected devices on a background thread, then updates state and navigates on the main
     * thread.
     */
    class DeviceCheckTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            return saveSelectedDevices(params);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            finishAddDevice(integer);
        }

        //返回0表示只选择了一台
        protected Integer saveSelectedDevices(Void... voids) {
            // Collects checked devices and saves them in a single saveAll call if there are any.
            // It returns 0 when exactly one was chosen, otherwise -1; for example, 3 checked
            // returns -1.
            for (CenterControl item : devices) {
                if (item.isChecked()) {
                    selectedDevices.add(item);
                }
            }
            int size = selectedDevices.size();
            int index = -1;
            if (size > 0) {
                app.getDbHelper().saveAll(selectedDevices);
            }
            if (size == 1) {//如果只有一台，自动跳到管理控盒内
                index = 0;
            }
            return index;
        }

        /**
         * Every selected device is unchecked and marked online. With a single selection, that
         * device is re-checked and its identify goes into the EntityGroup. The event carries a new
         * ArrayList of the selection; with nothing selected it is empty and the identify is null.
         */
        protected void finishAddDevice(Integer integer) {
            for (CenterControl item : selectedDevices) {
                item.setChecked(false);
                item.setOnline(true);
            }
            String identify = null;
            if (integer != -1) {
                selectedDevices.get(integer).setChecked(true);
                identify = selectedDevices.get(integer).getDeviceIdentify();
            }
            ArrayList<CenterControl> list = new ArrayList<>();
            list.addAll(selectedDevices);
            EventBus.getDefault().post(new EntityGroup(list, identify));
            if (integer != -1) {
                // For a single selection, index 0 is the chosen device; it becomes the target
                // before the group manager opens.
                app.setCenterControlTarget(selectedDevices.get(0).getDeviceIdentify(), selectedDevices.get(0).getIp(), selectedDevices.get(0).getPort(), selectedDevices.get(0).getMac());
                Intent intent = new Intent(activity, LightGroupMangerActivity.class);
                activity.startActivity(intent);
            }
            // The activity finishes in every case.
            activity.finish();
        }
    }
}
