/*
 * Checks that Wi-Fi is connected and Bluetooth is on before the user can continue to the next step
 * of adding a center control. The flags wifiConnected and bluetoothOpen are updated by the state
 * callbacks, by onResume and by the Bluetooth enable result, and each update redraws its own
 * section and the next button. Turning Bluetooth on first needs the coarse location permission. A
 * tap without that permission asks for it, and a tap with it launches the system enable request
 * under code 1313. goNext moves to the host activity's second fragment only when both flags are
 * true.
 */
package com.pd.plugin.pd.led.addcenter;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.activity.AddCenterControlActivity;
import com.pd.plugin.pd.led.util.LogUtil;
import com.pd.plugin.pd.led.util.NetworkUtil;
import com.pd.plugin.pd.led.util.ViewUtil;

import permissions.helper.lib.PermissionHelper;
import permissions.helper.lib.PermissionRequest;

import java.util.List;

public class WifiBluetoothFragment extends BaseFragment implements PermissionHelper.PermissionCallbacks, View.OnClickListener {
    private Button btnNext; 
    private TextView tvWifiTip;
    private Button btnOpenWifi; 
    private TextView tvBluetoothTip; 
    private Button btnOpenBluetooth; 
    /**
     * Set true by checkWifiState or by a state value of 1, and set false only by a state value of
     * 0.
     */
    private boolean wifiConnected;
    /**
     * Starts from the adapter's state; state broadcasts and the enable request's result update it.
     */
    private boolean bluetoothOpen=BluetoothAdapter.getDefaultAdapter().isEnabled();

    private boolean bluetoothPermitted;// 是否有蓝牙权限

    public static WifiBluetoothFragment newInstance() {
        return new WifiBluetoothFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_center_control_first;
    }

    @Override
    protected void initViews() {
        btnNext = (Button) findView(R.id.btn_next);
        tvWifiTip = (TextView) findView(R.id.tv_wifi_tip);
        btnOpenWifi = (Button) findView(R.id.btn_open_wifi);
        tvBluetoothTip = (TextView) findView(R.id.tv_bluetooth_tip);
        btnOpenBluetooth = (Button) findView(R.id.btn_open_bluetooth);

    }

    @Override
    protected void initData() {
        // Keeps this instance, and so its flags, across configuration changes.
        setRetainInstance(true);
        // Asks for the location permission at start; if it is already held, only
        // bluetoothPermitted is set and no enable prompt is shown.
        requestLocationPermission();
        LogUtil.logError(tag,"mBluetoothIsOpen1========="+bluetoothOpen);

    }

    /**
     * Values other than 0 and 1 leave wifiConnected unchanged, but the Wi-Fi section is still
     * redrawn.
     */
    public void onWifiStateChanged(int wifiState) {
        switch (wifiState) {
            case 0:
                wifiConnected = false;
                break;
            case 1:
                wifiConnected = true;
                break;
        }
        updateWifiView();
    }

    /**
     * Only STATE_ON and STATE_OFF change the flag; any other state keeps the last value but still
     * triggers a redraw.
     */
    public void onBluetoothStateChanged(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_ON:
                bluetoothOpen = true;
                break;
            case BluetoothAdapter.STATE_OFF:
                bluetoothOpen = false;
                break;
        }
        updateBluetoothView();
    }

    @Override
    protected void initListeners() {
        btnNext.setOnClickListener(this);
        btnOpenWifi.setOnClickListener(this);
        btnOpenBluetooth.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkWifiState();
        refreshBluetooth();

        LogUtil.logError(tag,"mBluetoothIsOpen2========="+bluetoothOpen);
    }

    /**
     * Only restyles the button; goNext checks both flags again, so the look alone does not control
     * navigation.
     */
    private void updateNextButton(){
        if (wifiConnected && bluetoothOpen) {
            ViewUtil.setBackground(btnNext, ViewUtil.getDrawable(resources, R.drawable.selector_bg_btn_yellow));
            btnNext.setTextColor(ViewUtil.getColor(resources, R.color.color_161616));
        } else {
            ViewUtil.setBackground(btnNext, ViewUtil.getDrawable(resources, android.R.color.transparent));
            btnNext.setTextColor(ViewUtil.getColor(resources, R.color.color_404040));
        }
    }

    /**
     * Calls updateNextButton last, so the next button reflects both flags after the Wi-Fi flag
     * changes.
     */
    private void updateWifiView(){
        tvWifiTip.setText(resources.getString(wifiConnected ? R.string.open_wifi : R.string.not_open_wifi));

        btnOpenWifi.setText(resources.getString(wifiConnected ? R.string.has_connected : R.string.click_connect));
        btnOpenWifi.setTextColor(ViewUtil.getColor(resources, wifiConnected ? android.R.color.white : R.color.color_1b1b1b));
        ViewUtil.setBackground(btnOpenWifi, ViewUtil.getDrawable(resources, wifiConnected ? R.drawable.selector_bg_btn_yellow02 : R.drawable.selector_bg_btn_yellow));

        updateNextButton();
    }

    /**
     * Like updateWifiView, this ends with updateNextButton so the next button matches both flags.
     */
    private void updateBluetoothView(){
        tvBluetoothTip.setText(resources.getString(bluetoothOpen ? R.string.open_bluetooth : R.string.not_open_bluetooth));

        btnOpenBluetooth.setText(resources.getString(bluetoothOpen ? R.string.has_opened : R.string.click_open));
        btnOpenBluetooth.setTextColor(ViewUtil.getColor(resources, bluetoothOpen ? android.R.color.white : R.color.color_1b1b1b));
        ViewUtil.setBackground(btnOpenBluetooth, ViewUtil.getDrawable(resources, bluetoothOpen ? R.drawable.selector_bg_btn_yellow02 : R.drawable.selector_bg_btn_yellow));

        updateNextButton();
    }

    /**
     * Only ever sets the flag to true; when the network is unavailable or no SSID is found, the
     * previous value stays and the view is just redrawn.
     */
    private void checkWifiState(){
        if(NetworkUtil.isNetworkAvailable(app)){
            if(isWifiConnected()) wifiConnected = true;
        }
        updateWifiView();
    }

    /** wifi是否处于连接状态 */
    public boolean isWifiConnected() {
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // A connection counts only when an SSID is present; a null info, an empty SSID or the
        // platform's unknown-SSID placeholder means not connected.
        return wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())
                && !"<unknown ssid>".equals(wifiInfo.getSSID());
    }


    /**
     * Redraws from the cached bluetoothOpen flag without querying the Bluetooth adapter again.
     */
    private void refreshBluetooth(){
        updateBluetoothView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                goNext();
                break;
            case R.id.btn_open_wifi:
                openWifiSettings();
                break;
            case R.id.btn_open_bluetooth:
                openBluetoothOrRequest();
                break;
        }
    }

    /**
     * Opens the system Wi-Fi network picker through its action string, and does nothing once Wi-Fi
     * is connected.
     */
    private void openWifiSettings() {
        if (!wifiConnected) {
            Intent intent;
            intent = new Intent();
            intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
            startActivity(intent);
        }
    }

    /**
     * Has no effect when Bluetooth is already on. onPermissionsGranted only sets
     * bluetoothPermitted, so after granting the permission the user must tap again to see the
     * enable prompt.
     */
    private void openBluetoothOrRequest() {
        if (!bluetoothOpen) {
            if (bluetoothPermitted) {
                onBluetoothPermissionChanged(true);
            } else {
                requestLocationPermission();
            }
        }
    }

    /**
     * Moves on only when both flags are true, and the cast requires the host activity to be
     * AddCenterControlActivity.
     */
    private void goNext() {
        if (bluetoothOpen && wifiConnected) {
            ((AddCenterControlActivity) activity).showSecondFragment();
        }

    }

    /**
     * Passing false does nothing. Passing true launches the enable request, whose result comes
     * back to onActivityResult under the same code 1313.
     */
    private void onBluetoothPermissionChanged(boolean showEnable){
        if (showEnable) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1313);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and it is treated as STATE_ON; a refusal leaves bluetoothOpen
        // as it was.
        if (requestCode == 1313) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    onBluetoothStateChanged(BluetoothAdapter.STATE_ON);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * ---权限相关
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this fragment lets the helper report back through onPermissionsGranted and
        // onPermissionsDenied.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);// 把请求结果传递下去
    }

    @PermissionRequest(requestCode = 124)
    public void requestLocationPermission() {
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION};
        if (PermissionHelper.hasPermissions(getContext(), perms)) {// 有权限了
            bluetoothPermitted = true;
            onBluetoothPermissionChanged(false);
        } else {
            // Uses request code 124, the same value as the annotation on this method.
            PermissionHelper.requestPermissions(this, "Apply RC_BLUETOOTH_PERM Permissions", 124,
                    perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        bluetoothPermitted = true;
    }

    /**
     * A denial leaves bluetoothPermitted false, so the next Bluetooth tap asks for the permission
     * again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {}

}
