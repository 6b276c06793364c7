/*
 * Runs a two-step flow for adding a center control inside the fl_content container. The first step
 * is a WifiBluetoothFragment tagged "AddCentrolFirstFragment"; the second is a WifiSetupFragment
 * tagged "AddCentrolSecondFragment", shown over the first through the back stack. Two broadcast
 * receivers pass each Wi-Fi connectivity change and each Bluetooth state change to the first
 * fragment, and to the second once it exists. The fragments can share the chosen control name
 * through getSelectedName and setSelectedName. initData must run before any other method, because
 * it sets the fragment manager, adds the first fragment and registers the receivers that onDestroy
 * unregisters.
 */
package com.pd.plugin.pd.led.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.addcenter.WifiBluetoothFragment;
import com.pd.plugin.pd.led.addcenter.WifiSetupFragment;
import com.pd.plugin.pd.led.util.NetworkUtil;
import com.pd.plugin.pd.led.util.ViewUtil;

public class AddCenterControlActivity extends BaseActivity {

    /**
     * Set in initData; showSecondFragment, popFragment and both receivers read it, so they depend
     * on initData having run first.
     */
    private FragmentManager fragmentManager;

    /**
     * Both receivers are created and registered in initData and unregistered in onDestroy, so
     * register and unregister must stay paired.
     */
    private ConnectivityReceiver connectivityReceiver;
    private BluetoothStateReceiver bluetoothReceiver;


    // The name of the center control to configure
    private String selectedName = "";

    // The layout resource id to initialize
    @Override
    public int getLayoutId() {
        return R.layout.activity_add_center_control;
    }

    @Override
    protected void initData() {

        com.statusbar.util.StatusBarUtil.setStatusBarColor(this, ViewUtil.getColor(resources, R.color.color_1b1b1b));

        fragmentManager = getSupportFragmentManager();

        // If the manager already holds the second step, such as after it restores fragments, that
        // back stack entry is popped so the flow starts again on the first step.
        if (fragmentManager.findFragmentByTag("AddCentrolSecondFragment") != null) {
            fragmentManager.popBackStack();
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The first fragment is looked up by tag and added only when absent, so a restored
        // instance is reused instead of being added twice.
        Fragment fragment = fragmentManager.findFragmentByTag("AddCentrolFirstFragment");

        if (fragment == null) {
            fragment = WifiBluetoothFragment.newInstance();
            fragmentTransaction.add(R.id.fl_content, fragment, "AddCentrolFirstFragment");
        }

        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();

        // Monitor Wifi switch
        connectivityReceiver = new ConnectivityReceiver();

        // Monitor Bluetooth switch
        bluetoothReceiver = new BluetoothStateReceiver();

        activity.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        activity.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * @return Obtain the name of the center control to configure
     */
    public String getSelectedName() {
        return selectedName;
    }

    /**
     * @param selectedName Set the center control name to configure
     */
    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    /**
     * Switch center control fragment
     */
    public void showSecondFragment() {

        // Hides the first step, adds the second if needed and records the transaction on the back
        // stack. Popping it, through popFragment or the back key, hides the second step and shows
        // the first again.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment hideFragment = fragmentManager.findFragmentByTag("AddCentrolFirstFragment");

        Fragment showFragment = fragmentManager.findFragmentByTag("AddCentrolSecondFragment");

        if (showFragment == null) {
            showFragment = WifiSetupFragment.newInstance();
            fragmentTransaction.add(R.id.fl_content, showFragment, "AddCentrolSecondFragment");
        }

        if (hideFragment != null) {
            fragmentTransaction.hide(hideFragment);
        }

        fragmentTransaction.addToBackStack("AddCentrolSecondFragment");

        fragmentTransaction.show(showFragment);
        // commitAllowingStateLoss() is used here while initData uses commit(); the two commit
        // variants are kept as they are.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Reverses the last back stack transaction, which returns from the second step to the first.
     */
    public void popFragment() {
        fragmentManager.popBackStack();
    }


    class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                // The Wi-Fi state is read from NetworkUtil on each broadcast rather than taken
                // from the intent.
                int wifiState = NetworkUtil.getWifiState(app);

                // The cast and the call rely on initData having added the first fragment before
                // the receiver was registered.
                WifiBluetoothFragment firstPager = (WifiBluetoothFragment) fragmentManager.findFragmentByTag("AddCentrolFirstFragment");

                firstPager.onWifiStateChanged(wifiState);

                // The second fragment exists only after showSecondFragment has run.
                if (fragmentManager.findFragmentByTag("AddCentrolSecondFragment") != null) {
                    WifiSetupFragment secondPager = (WifiSetupFragment) fragmentManager.findFragmentByTag("AddCentrolSecondFragment");
                    secondPager.onWifiStateChange(wifiState);
                }
            }
        }
    }

    /**
     * Bluetooth switch status receive broadcast
     */
    class BluetoothStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

                // A broadcast without the state extra yields BluetoothAdapter.ERROR.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                // The switch has only a default case, so every state value, ERROR included,
                // reaches the first fragment and, through handleMessage, the second.
                switch (state) {
                    default:

                        WifiBluetoothFragment firstPager = (WifiBluetoothFragment) fragmentManager.findFragmentByTag("AddCentrolFirstFragment");
                        firstPager.onBluetoothStateChanged(state);

                        if (fragmentManager.findFragmentByTag("AddCentrolSecondFragment") != null) {
                            WifiSetupFragment secondPager = (WifiSetupFragment) fragmentManager.findFragmentByTag("AddCentrolSecondFragment");
                            secondPager.handleMessage(state);
                        }

                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        activity.unregisterReceiver(connectivityReceiver);
        activity.unregisterReceiver(bluetoothReceiver);

        // app.cancelControlTimer runs after the receivers are unregistered, so no broadcast reaches
        // fragments during cleanup.
        app.cancelControlTimer();
    }
}
