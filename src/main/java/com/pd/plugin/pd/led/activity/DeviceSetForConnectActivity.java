/*
 * Connection screen for the box: it shows whether the box is on wired or Wi-Fi and lets the user
 * switch. On start it schedules ConnectQueryTask, subscribes to events, starts ConnectCheckService
 * and sends a status query. A Kind1/Mode4 reply with code 1 sets deviceStatus from the box's
 * connect type and redraws the status. sendNetworkConfig sends a parameter packet, and a
 * successful Kind1/Mode9 reply closes the switch panels and queries again. The two switch panels
 * are ViewStubs, inflated on first use and afterwards only shown or hidden.
 */
package com.pd.plugin.pd.led.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.DeviceInfoHolder;
import com.pd.led.box.bean.protocol.WifiConfigRequest;
import com.pd.led.box.common.ByteCodes;
import com.pd.led.box.common.EnumBox;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.service.ConnectCheckService;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.WifiHelper;
import com.pd.plugin.pd.led.view.UnderlineTextView;
import com.statusbar.util.StatusBarUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceSetForConnectActivity extends BaseActivity {
    public enum DeviceStatu {WIFISTATU, LINESTATU}

    /**
     * Main-thread handler; all of its pending work is cleared when the Wi-Fi panel closes after a
     * successful switch.
     */
    Handler handler = new Handler();
    private TextView titleRightView;
    private UnderlineTextView changeNetworkLink;
    private RelativeLayout statusView;
    private ImageView statusPicView;
    private TextView statusTipView;
    /**
     * Treated as wired until the first status reply says otherwise.
     */
    private DeviceStatu deviceStatus = DeviceStatu.LINESTATU;
    /**
     * Runs on the Timer's own thread; the timer is cancelled in onDestroy.
     */
    TimerTask statusCheckTask = new ConnectQueryTask(this);
    Timer statusTimer = new Timer();
    View.OnClickListener clickListener = new ConnectClickListener(this);

    private ViewStub wifiStub;
    private View wifiLoadingView;//切换到另一种网络连接的界面
    View lineInputView;
    private ViewStub lineStub;

    private String cachedName = "";//暂未使用
    /**
     * Filled by fillWifiInfo with its quotes removed, and sent as the Wi-Fi name.
     */
    String wifiSsid = "";
    /**
     * Filled from WifiHelper.getBssid and sent as the request's BSSID.
     */
    private String wifiPassword = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_for_connect;
    }

    private void startConnectCheckService() {
        Intent intent = new Intent(activity, ConnectCheckService.class);
        intent.putExtra("deviceShouldFirstQuery", true);
        startService(intent);
    }

    @Override
    protected void beforeInit() {
        ((TextView) findViewById2(R.id.tv_title)).setText(getResources().getString(R.string.devide_set_connectmanager));

        titleRightView = findViewById2(R.id.tv_title_right);
        titleRightView.setVisibility(View.VISIBLE);
        titleRightView.setText(getResources().getString(R.string.help));

        titleRightView.setOnClickListener(clickListener);

        statusTipView = findViewById2(R.id.tv_test_tip);
        changeNetworkLink = findViewById2(R.id.tv_change_network);
        changeNetworkLink.setOnClickListener(clickListener);

        statusPicView = findViewById2(R.id.iv_statu_pic);
        statusView = findViewById2(R.id.rl_current_statu_view);

        wifiStub = findViewById2(R.id.vs_wifi_2_line);
        lineStub = findViewById2(R.id.vs_line_2_wifi);
    }

    @Override
    protected void initData() {
        StatusBarUtil.setDefault(activity);
        // First run after 1000 ms, then every 5000 ms.
        statusTimer.schedule(statusCheckTask, 1000, 5000);
        enableEventBus();
        startConnectCheckService();

    }

    @Override
    protected void afterInit() {
        // Asked once the screen is subscribed (after initData), so the box's answer is not missed.
        queryDeviceStatus();
    }

    public void onBackClick(View view) {
        finish();
    }

    //刷新网络状态显示
    private void refreshStatusView() {
        // The link text and picture follow the mode: Wi-Fi mode offers the ethernet switch, and
        // wired mode offers the other route.
        if (deviceStatus == DeviceStatu.WIFISTATU) {
            statusTipView.setText(R.string.device_connect_statu_wifi);
            changeNetworkLink.setText(R.string.switch_add_by_ethernet);
            statusPicView.setImageResource(R.drawable.connect_wifi01);
        } else if (deviceStatus == DeviceStatu.LINESTATU) {
            statusTipView.setText(R.string.device_connect_statu_line);
            changeNetworkLink.setText(R.string.switch_add_by_bluetooth);
            statusPicView.setImageResource(R.drawable.connect_line);
        }
    }

    //更新网络状态显示
    void updateStatusView(boolean isShow) {
        if (deviceStatus == DeviceStatu.WIFISTATU) {
            showWifiStatus(isShow);
        } else if (deviceStatus == DeviceStatu.LINESTATU) {
            showLineStatus(isShow);
        }
    }

    //查询网络状态
    private void queryDeviceStatus() {
        // The reply comes back as a Kind1/Mode4 ProtocolEntity, handled by onProtocolEntityEvent.
        app.sendEntity(PacketBuilder.createResetRequest("000000000000", AppConfig.defaultMac),
                true);


    }

    //设置网络信息
    void sendNetworkConfig(int type, String name) {
        WifiConfigRequest request = new WifiConfigRequest();
        // Type 2 sends wired config only; type 1 adds Wi-Fi fields; any other type sends a request
        // with no connect type set.
        if (type == 2) {
            request.setNetConnectType(EnumBox.eNetConnectType.Wired);
        } else if (type == 1) {
            request.setNetConnectType(EnumBox.eNetConnectType.Wifi);
            // For Wi-Fi, the stored SSID is sent as the network name, wifiPassword as the BSSID,
            // and the name argument as the Wi-Fi password.
            request.setBssid(wifiPassword);
            request.setWifiName(wifiSsid);
            request.setWifiPwd(name);

        }

        app.sendEntity(PacketBuilder.createParamConfig
                ("000000000000", AppConfig.defaultMac, request), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntityEvent(ProtocolEntity entity) {
        byte[] bytes = entity.getBody();
        byte kind = entity.getCmd();
        byte mode = entity.getSubCmd();
        if (app.isBytesAbsent(bytes)) return;

        if (kind == ByteCodes.Kind1) {

            if (mode == ByteCodes.Mode4) {
                ApiResponse apiResponse = JsonUtil.getInstance().fromBytesResponse(bytes,
                        new ConnectDeviceTypeToken(this));
                // Only code 1 changes the status. A connect type matching neither enum value keeps
                // the previous status, but the view is still redrawn.
                if (apiResponse.getCode() == 1) {
                    DeviceInfoHolder deviceInfoHolder = (DeviceInfoHolder) apiResponse.getData();
                    if (deviceInfoHolder.getDeviceInfo().getNetConnectType() ==
                            (EnumBox.eNetConnectType.Wired.value())) {
                        deviceStatus = DeviceStatu.LINESTATU;
                    } else if (deviceInfoHolder.getDeviceInfo().getNetConnectType() ==
                            (EnumBox.eNetConnectType.Wifi.value())) {
                        deviceStatus = DeviceStatu.WIFISTATU;
                    }
                    refreshStatusView();
                }
            } else if (mode == ByteCodes.Mode9
                    && JsonUtil.getInstance().fromBytesResponse(bytes,
                        new ConnectResponseTypeToken(this)).isSuccess()) {
                // After a successful config reply, the panels for the current mode close and the
                // status is queried again, so the view can follow the new mode.
                updateStatusView(true);
                queryDeviceStatus();
            }
        }

    }

    //WiFi连接状态界面
    private void showWifiStatus(boolean isConnected) {
        // When not connected, the Wi-Fi panel is inflated on the first call, with its close button
        // wired to ChangeNetworkClickListener; later calls only show it again.
        statusView.setVisibility(isConnected ? View.VISIBLE : View.GONE);
        if (!isConnected) {
            if (wifiLoadingView == null) {
                wifiLoadingView = wifiStub.inflate();
                LinearLayout loadLayout = findViewInActivity(wifiLoadingView,
                        (R.id.ll_loading));
                View close = findViewInActivity(wifiLoadingView, R.id.fl_close);
                close.setOnClickListener(new ChangeNetworkClickListener(this, loadLayout, close));
            } else {
                wifiLoadingView.setVisibility(View.VISIBLE);
            }
        } else {
            // The mode may have changed while the wired panel was open, so that panel is hidden and
            // the Wi-Fi panel is only touched once it has been inflated.
            if (lineInputView != null) {
                lineInputView.setVisibility(View.INVISIBLE);
            }
            if (wifiLoadingView == null) {
                return;
            }
            LinearLayout loadLayout = findViewInActivity
                    (wifiLoadingView, (R.id.ll_loading));
            View close = findViewInActivity(wifiLoadingView, R.id.fl_close);
            close.setClickable(true);
            loadLayout.setVisibility(View.INVISIBLE);
            // Clears every pending callback and message on the shared handler, not only those of
            // this panel.
            handler.removeCallbacksAndMessages(null);
            wifiLoadingView.setVisibility(View.INVISIBLE);
        }
    }

    EditText passwordInput;
    TextView wifiNameView;

    //有线连接状态界面
    private void showLineStatus(boolean isConnected) {
        statusView.setVisibility(isConnected ? View.VISIBLE : View.GONE);
        if (!isConnected) {
            // On first open, the panel is inflated, its SSID text is filled from the current
            // Wi-Fi, and its close area is wired to WifiConnectClickListener; later opens only
            // show it again.
            if (lineInputView == null) {
                lineInputView = lineStub.inflate();
                FrameLayout fl = findViewInActivity(
                        lineInputView, R.id.fl_close);
                passwordInput =  findViewInActivity(
                        lineInputView, R.id.et_password);
                wifiNameView =  findViewInActivity(
                        lineInputView, R.id.tv_wifi);
                fillWifiInfo(wifiNameView, passwordInput);


                fl.setOnClickListener(new WifiConnectClickListener(this));
            } else {
                lineInputView.setVisibility(View.VISIBLE);
            }
        } else {
            // The mode may have changed while the Wi-Fi panel was open, so that panel is hidden
            // too, and the wired panel only once it has been inflated.
            if (wifiLoadingView != null) {
                wifiLoadingView.setVisibility(View.INVISIBLE);
            }
            if (lineInputView != null) {
                lineInputView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ConnectQueryTask runs once the screen is destroyed.
        if (statusTimer != null) {
            statusTimer.cancel();
        }
    }

    void fillWifiInfo(TextView wifiNameView, EditText
            passwordInput) {
        wifiSsid = WifiHelper.getSsid(app);
        // Every double-quote is stripped before the SSID is shown or sent.
        wifiSsid = wifiSsid.replace("\"", "");
        wifiPassword = WifiHelper.getBssid(app);
        // An empty SSID is shown as unknown in the same format string.
        if (!TextUtils.isEmpty(wifiSsid)) {
            wifiNameView.setText(String.format(resources.getString
                    (R.string.add_by_bluetooth_tip3), wifiSsid));
        } else {
            wifiNameView.setText(String.format(resources.getString
                    (R.string.add_by_bluetooth_tip3), "unknown"));
        }
    }


}
