/*
 * Searches the current Wi-Fi network for control boxes and lets the user pick one to manage.
 * initData shows the SSID, sets up the device list and calls startConnect, which starts a UDP
 * receive thread, a WiredDeviceSearch that reports each found box to onEntity, and a 30-second
 * TimeoutRunnable. The helper listeners share pwdEditText, completeButton, deviceAdapter and
 * pwdEditable; the complete button runs ConnectTask, which stores only the chosen CenterControl
 * and opens the lamp manager. onWifiStateChange restarts the search after a network change, and
 * onDestroyView stops the running parts.
 */
package com.pd.plugin.pd.led.addcenter;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.activity.AddCenterControlActivity;
import com.pd.plugin.pd.led.activity.DeviceSetForGuideActivity;
import com.pd.plugin.pd.led.activity.LightGroupMangerActivity;
import com.pd.plugin.pd.led.adapter.SongListAdapter;
import com.pd.plugin.pd.led.callback.EntityCallback;
import com.pd.plugin.pd.led.control.UdpBroadcastSender;
import com.pd.plugin.pd.led.control.WiredDeviceSearch;
import com.pd.plugin.pd.led.control.DeviceResponseWatcher;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.event.ValueFlag;
import com.pd.plugin.pd.led.protocol.net.UdpReceiveThread;
import com.pd.plugin.pd.led.service.ConnectCheckService;
import com.pd.plugin.pd.led.util.BottomSpacingItemDecoration;
import com.pd.plugin.pd.led.util.AnalyticsUtil;
import com.pd.plugin.pd.led.util.DensityUtil;
import com.pd.plugin.pd.led.util.KeyboardUtil;
import com.pd.plugin.pd.led.util.LogUtil;
import com.pd.plugin.pd.led.util.SharedPrefs;
import com.pd.plugin.pd.led.util.ToastUtils;
import com.pd.plugin.pd.led.util.ViewUtil;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WifiSetupFragment extends BaseFragment implements View.OnClickListener, EntityCallback {
    private View displayPwdView;
    private View backView;
    private TextView wifiNameView;
    private NestedScrollView scrollView;
    private EasyRecyclerView recyclerView;
    private View loadingView;
    private View failView;
    private View helpView;
    /**
     * Package-private, like completeButton, deviceAdapter and pwdEditable, so PwdTextWatcher,
     * EditorActionListener and ItemCheckListener can reach them.
     */
    EditText pwdEditText;
    Button completeButton;
    private boolean pwdVisible;
    /**
     * Bound to the looper of the thread that constructs the fragment; it holds the timeout
     * runnables, removed on a network change and in onDestroyView.
     */
    private Handler handler = new Handler();
    private final long timeoutMillis = 30000;
    private WiredDeviceSearch boxConnector;
    private DeviceResponseWatcher lampTask;
    private UdpReceiveThread udpThread;
    private String boxSsid;
    private String boxPassword;
    private String boxKey;
    /**
     * Wall-clock time of the first startConnect since initData reset it to 0; onCompleteClick
     * reports the elapsed whole seconds.
     */
    private long startTime;
    SongListAdapter deviceAdapter;
    /**
     * Starts true; onWifiStateChange sets it false and the next onCompleteClick sets it true
     * again. While false, the button follows the password text and a tap restarts the search
     * instead of connecting.
     */
    boolean pwdEditable;
    private TextWatcher pwdWatcher = new PwdTextWatcher(this);
    private ConnectTask connectTask;

    public static WifiSetupFragment newInstance() {
        return new WifiSetupFragment();
    }

    public WifiSetupFragment() {
        super();
        pwdEditable = true;
    }

    @Override
    protected void initViews() {
        backView = findView(R.id.iv_back);
        wifiNameView = (TextView) findView(R.id.tv_wifi_name);
        scrollView = (NestedScrollView) findView(R.id.nest_sv);
        recyclerView = (EasyRecyclerView) findView(R.id.easy_recylerview);
        loadingView = findView(R.id.ll_loading);
        failView = findView(R.id.ll_fail);
        completeButton = (Button) findView(R.id.btn_complete);
        ViewUtil.setBackground(completeButton, ViewUtil.getDrawable(resources, android.R.color.transparent));
        // Looked up inside failView, so failView must be found first.
        helpView = findViewIn(failView, R.id.tv_help);
        pwdEditText = (EditText) findView(R.id.et_wifi_pwd);
        displayPwdView = findView(R.id.display_pwd);
    }

    @Override
    protected void initData() {
        // Keeps the instance across configuration changes; onCreateView, and so this method and
        // startConnect, still run for each new view.
        setRetainInstance(true);
        // Set here, before onStart, so onCheckEvent is registered from each onStart to the
        // matching onStop.
        markEventBusOnResume();
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())) {
            // getSSID returns the name in double quotes; for example "MyWifi" with its quotes is
            // shown as MyWifi.
            wifiNameView.setText(wifiInfo.getSSID().replace("\"", ""));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.getRecyclerView().setHasFixedSize(true);
        // The list scrolls with the surrounding NestedScrollView instead of on its own.
        recyclerView.getRecyclerView().setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new BottomSpacingItemDecoration(DensityUtil.dp2px(activity, 25.0F)));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.topMargin = DensityUtil.dp2px(activity, 30.0F);
        recyclerView.setLayoutParams(layoutParams);
        deviceAdapter = new SongListAdapter(activity);
        recyclerView.setAdapter(deviceAdapter);
        // Must not be VISIBLE here, or the guard in startConnect returns before anything starts.
        loadingView.setVisibility(View.INVISIBLE);
        failView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.INVISIBLE);
        recyclerView.showRecycler();
        startTime = 0;
        startConnect();
        completeButton.setText(R.string.complete);
        ViewUtil.setBackground(completeButton, ViewUtil.getDrawable(resources, android.R.color.transparent));
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        helpView.setOnClickListener(this);
        displayPwdView.setOnClickListener(this);
        deviceAdapter.setOnItemClickListener(new ItemCheckListener(this));
        pwdEditText.addTextChangedListener(pwdWatcher);
        pwdEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        pwdEditText.setOnEditorActionListener(new EditorActionListener(this));
    }

    /**
     * Removes every character in the CJK range U+4E00 to U+9FA5 and trims the result, so " a中b "
     * becomes "ab". Static so PwdTextWatcher can call it.
     */
    public static String filterChinese(String str) {
        String regEx = "[\\u4e00-\\u9fa5]";
        Pattern pat = Pattern.compile(regEx);
        Matcher matcher = pat.matcher(str);
        return matcher.replaceAll("").trim();
    }

    @Subscribe
    public void onCheckEvent(ValueFlag event) {
        // Applies a selection sent through EventBus: event.value is the list index and
        // event.enabled its new state; every item is cleared first, as in ItemCheckListener, but
        // the button background is left unchanged.
        List<CenterControl> centerControlList = deviceAdapter.getAllData();
        for (CenterControl t : centerControlList) {
            t.setChecked(false);
        }
        centerControlList.get(event.value).setChecked(event.enabled);
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * 0 means Wi-Fi off and 1 means on; any other value is ignored. The SSID from WifiInfo keeps
     * its surrounding quotes, which are stripped before it is compared with the label.
     */
    public void onWifiStateChange(int enabled) {
        if (enabled == 0) {
            wifiNameView.setText(resources.getString(R.string.not_open_wifi));
            stopBoxConnect();
        } else if (enabled == 1) {
            WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())) {
                // Resets only when the SSID differs from the label, which is the case after the
                // off branch put the not-open text in the label.
                if (!wifiNameView.getText().toString().equals(wifiInfo.getSSID().replace("\"", ""))) {
                    ((AddCenterControlActivity) activity).setSelectedName("");
                    pwdEditText.setText("");
                    pwdEditText.setEnabled(true);
                    // With pwdEditable false, the onCompleteClick call below takes its restart
                    // branch.
                    pwdEditable = false;
                    // Drops the pending timeout of the old search so it cannot fire during the new
                    // one.
                    handler.removeCallbacksAndMessages(null);
                    recyclerView.setVisibility(View.VISIBLE);
                    stopUdpThread();
                    stopBoxConnect();
                    cancelLampTask();
                    cancelBoxSearch();
                    loadingView.setVisibility(View.GONE);
                    failView.setVisibility(View.GONE);
                    deviceAdapter.clear();
                    completeButton.setText(resources.getString(R.string.connect));
                    ViewUtil.setBackground(completeButton, ViewUtil.getDrawable(resources, android.R.color.transparent));
                    // A non-blank value lets onCompleteClick pass its blank check, so it calls
                    // startConnect, which passes its guard because loadingView is GONE, and then
                    // sets pwdEditable back to true.
                    pwdEditText.setText("wifipwd");
                    onCompleteClick();
                }
                // Updated after the comparison above, so the next change is compared with this
                // SSID.
                wifiNameView.setText(wifiInfo.getSSID().replace("\"", ""));
            }
        }
    }

    public void handleMessage(int what) {
        switch (what) {
            case 10:
                cancelLampTask();
                break;
        }
    }

    private void startConnect() {
        // Loading visible means a search is already running, so a second call does nothing.
        if (loadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        // Kept from the first attempt, so retries after a failure still count from the first
        // start.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        findView(R.id.rlv).setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        startUdpThread();
        onConnecting();
        startBoxConnect();
        // Locked while searching; onConnectTimeout enables it again.
        pwdEditText.setEnabled(false);
        // Each call posts another runnable; pending ones are removed only by onWifiStateChange and
        // onDestroyView.
        handler.postDelayed(new TimeoutRunnable(this), timeoutMillis);
    }

    private void startUdpThread() {
        udpThread = new UdpReceiveThread(9005, getClass().getSimpleName() + "-Thread");
        udpThread.start();
    }

    private void stopUdpThread() {
        if (udpThread != null) {
            // Only interrupts; the field keeps the old thread until startUdpThread replaces it.
            udpThread.interrupt();
        }
    }

    private void startBoxConnect() {
        // This fragment is the EntityCallback, so each box the search reports reaches onEntity.
        boxConnector = new WiredDeviceSearch(app, this, boxSsid, boxPassword, boxKey, "000000000000");
        boxConnector.start();
    }

    private void stopBoxConnect() {
        if (boxConnector != null) {
            boxConnector.stop();
            boxConnector = null;
        }
    }

    private void onConnecting() {
    }

    private void cancelLampTask() {
        if (lampTask != null) {
            lampTask.cancel();
            lampTask = null;
        }
    }

    /**
     * Runs on resume. It restores the text saved in onPause() and picks the button background from the
     * current state. It returns early when there is no activity or the saved text is empty.
     */
    @Override
    public void onResume() {
        super.onResume();
        AddCenterControlActivity activity = (AddCenterControlActivity) this.activity;
        // Empty saved text returns before the button background is recomputed, leaving it as it
        // was.
        if (activity == null || activity.getSelectedName().length() <= 0) {
            return;
        }
        pwdEditText.setText(activity.getSelectedName());
        pwdEditText.setSelection(activity.getSelectedName().length());
        // With pwdEditable true, a visible list gives yellow only when an item is checked, a
        // visible failure view gives yellow for a retry, and anything else transparent; with it
        // false, the button follows the text as in PwdTextWatcher.afterTextChanged.
        if (pwdEditable) {
            if (recyclerView.getVisibility() == View.VISIBLE) {
                if (deviceAdapter.getAllData().size() != 0) {
                    boolean flag = false;
                    for (CenterControl centerControl : deviceAdapter.getAllData()) {
                        if (centerControl.isChecked()) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        ViewUtil.setBackground(completeButton, ViewUtil.getDrawable(resources, R.drawable.selector_bg_btn_yellow));
                    } else {
                        ViewUtil.setBackground(completeButton, ViewUtil.getDrawable(resources, android.R.color.transparent));
                    }
                } else {
                    ViewUtil.setBackground(completeButton, ViewUtil.getDrawable(resources, android.R.color.transparent));
                }
            } else if (failView.getVisibility() == View.VISIBLE) {
                ViewUtil.setBackground(completeButton, ViewUtil.getDrawable(resources, R.drawable.selector_bg_btn_yellow));
            } else if (recyclerView.getVisibility() != View.VISIBLE && failView.getVisibility() != View.VISIBLE) {
                ViewUtil.setBackground(completeButton, ViewUtil.getDrawable(resources, android.R.color.transparent));
            }
        } else if (pwdEditText.getText().toString().trim().length() > 0) {
            ViewUtil.setBackground(completeButton, ViewUtil.getDrawable(resources, R.drawable.selector_bg_btn_yellow));
        } else {
            ViewUtil.setBackground(completeButton, ViewUtil.getDrawable(resources, android.R.color.transparent));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtil.hideKeyboard(pwdEditText);
        AddCenterControlActivity activity = (AddCenterControlActivity) this.activity;
        if (activity != null) {
            // Saved trimmed into the activity so onResume can restore it when the page comes back.
            activity.setSelectedName(pwdEditText.getText().toString().trim());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the receive thread, the box search, the lamp task, the pending timeouts and the
        // broadcast sender, then detaches the listeners that point at this fragment.
        stopUdpThread();
        stopBoxConnect();
        cancelLampTask();
        handler.removeCallbacksAndMessages(null);
        cancelBoxSearch();
        deviceAdapter.setOnItemClickListener((com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener) null);
        pwdEditText.removeTextChangedListener(pwdWatcher);
    }

    private void cancelBoxSearch() {
        if (UdpBroadcastSender.getInstance(null) != null) {
            UdpBroadcastSender.getInstance(null).close();
        }
    }

    final void onConnectTimeout() {
        pwdEditText.setEnabled(true);
        // With results, only R.id.rlv is hidden and loadingView stays VISIBLE, which
        // onCompleteClick needs to connect; with none, the failure view appears and the button
        // offers a yellow Connect.
        if (deviceAdapter.getAllData().size() > 0) {
            findView(R.id.rlv).setVisibility(View.INVISIBLE);
        } else {
            completeButton.setText(resources.getString(R.string.connect));
            ViewUtil.setBackground(completeButton, ViewUtil.getDrawable(resources, R.drawable.selector_bg_btn_yellow));
            loadingView.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
            failView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackClick();
                break;
            case R.id.display_pwd:
                togglePwdVisible();
                break;
            case R.id.btn_complete:
                // A blank password field makes the button do nothing, whichever path
                // onCompleteClick would take.
                if (pwdEditText.getText().toString().trim().length() == 0) {
                    break;
                }
                onCompleteClick();
                break;
            case R.id.tv_help:
                openHelp();
                break;
        }
    }

    private void onCompleteClick() {
        // Restart path after a network change: searches again when the field has text, and always
        // sets pwdEditable back to true.
        if (!pwdEditable) {
            if (pwdEditText.getText().toString().trim().length() > 0) {
                ViewUtil.setBackground(completeButton, ViewUtil.getDrawable(resources, android.R.color.transparent));
                startConnect();
            }
            pwdEditable = true;
        } else {
            // Retry path after a timeout with no results: resets the views and the running parts,
            // then starts a fresh search.
            if (failView.getVisibility() == View.VISIBLE) {
                failView.setVisibility(View.GONE);
                findView(R.id.rlv).setVisibility(View.VISIBLE);
                if (udpThread != null) {
                    udpThread.interrupt();
                    udpThread = null;
                }
                ViewUtil.setBackground(completeButton, ViewUtil.getDrawable(resources, android.R.color.transparent));
                stopBoxConnect();
                cancelLampTask();
                startConnect();
                return;
            }
            Integer listSize = deviceAdapter.getAllData().size();
            // Connect path: needs loadingView VISIBLE, which holds both during a search and after
            // a timeout that found devices, and at least one listed device.
            if (loadingView.getVisibility() == View.VISIBLE && listSize > 0) {
                int selectedPosition = -1;
                // Takes the first checked index; with none checked nothing happens.
                for (int i = 0; i < listSize; i++) {
                    if (deviceAdapter.getAllData().get(i).isChecked()) {
                        selectedPosition = i;
                        break;
                    }
                }
                if (selectedPosition != -1) {
                    // Whole seconds since the first start; started at 10,000 ms and tapped at
                    // 25,400 ms gives 15.
                    int second = (int) ((System.currentTimeMillis() - startTime) / 1000);
                    AnalyticsUtil.recordAddDevice(activity, second);
                    // Stores the selection off the main thread; the toast below shows before the
                    // task finishes.
                    connectTask = new ConnectTask();
                    connectTask.execute(new Integer[]{selectedPosition});
                    ToastUtils.showToastAlways(activity.getApplication(), resources.getString(R.string.connect_box_succ));
                }
            }
        }
    }

    private void startConnectCheckService() {
        Intent service = new Intent(activity, ConnectCheckService.class);
        service.putExtra("deviceShouldFirstQuery", true);
        activity.startService(service);
    }

    private void enterLampManager(CenterControl centerControl) {
        LogUtil.logError(tag, "enterLampManger=========" + centerControl.toString());
        SharedPrefs.putSharedValue(app, "lastOperateDeviceIdentify", centerControl.getDeviceIdentify());
        app.setCenterControlTarget(centerControl.getDeviceIdentify(), centerControl.getIp(), centerControl.getPort(), centerControl.getMac());
        app.setDeviceState(centerControl, false);
        // Runs from ConnectTask.onPostExecute on the main thread; the target is set on the
        // application before the service starts and the next activity opens.
        startConnectCheckService();
        startActivity(new Intent(activity, LightGroupMangerActivity.class));
        activity.finish();
    }


    private void onBackClick() {
        // Pops back only when hosted by AddCenterControlActivity; any other host ignores the tap.
        if (activity instanceof AddCenterControlActivity) {
            ((AddCenterControlActivity) activity).popFragment();
        }
    }

    private void openHelp() {
        // Opens a bundled asset page through DeviceSetForGuideActivity, passing its URL and title
        // as extras.
        Intent goIntent = new Intent(activity, DeviceSetForGuideActivity.class);
        goIntent.putExtra("localUrl", "file:///android_asset/connect_centrol_help.html");
        goIntent.putExtra("title", "连接帮助");
        activity.startActivity(goIntent);
    }

    private void togglePwdVisible() {
        // Each tap flips between visible-password input and the masked type set in the else
        // branch.
        pwdVisible = !pwdVisible;
        if (pwdVisible) {
            pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            pwdEditText.setInputType(129);
        }
        pwdEditText.setSelection(pwdEditText.getEditableText().toString().length());
    }

    public boolean isDeviceAdded(CenterControl centerControl) {
        // Linear scan with a case-insensitive identifier match, so AB12 and ab12 count as the same
        // device.
        for (CenterControl lamp : deviceAdapter.getAllData()) {
            if (lamp.getDeviceIdentify().equalsIgnoreCase(centerControl.getDeviceIdentify())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onEntity(CenterControl centerControl) {
        // A device is added only when it is neither in the list nor stored in the database; a
        // database match returns before the button text changes.
        if (!isDeviceAdded(centerControl)) {
            List<CenterControl> tmpList = app.getDbHelper().queryWhere(CenterControl.class, "deviceIdentify", centerControl.getDeviceIdentify());
            if (tmpList != null && tmpList.size() > 0) {
                return;
            }
            deviceAdapter.add(centerControl);
            // The first added device reveals the list and scrolls the page to the top.
            if (recyclerView.getVisibility() == View.INVISIBLE) {
                recyclerView.setVisibility(View.VISIBLE);
                scrollView.smoothScrollTo(0, 0);
            }
        }
        completeButton.setText(resources.getString(R.string.complete));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_center_control_second;
    }

    /**
     * Raw AsyncTask: the background step replaces every stored CenterControl with the selected
     * one, so later searches skip it in onEntity, and the main-thread step opens it.
     */
    class ConnectTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return saveSelectedDevice((Integer[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            openSelectedDevice((Integer) o);
        }

        protected Integer saveSelectedDevice(Integer... events) {
            app.getDbHelper().deleteAll(CenterControl.class);
            app.getDbHelper().save(deviceAdapter.getAllData().get(events[0]));
            return events[0];
        }

        protected void openSelectedDevice(Integer selectedPosition) {
            // Reads the adapter again by the same index, so the list must keep that entry at that
            // position until the task ends.
            enterLampManager(deviceAdapter.getAllData().get(selectedPosition));
        }
    }
}
