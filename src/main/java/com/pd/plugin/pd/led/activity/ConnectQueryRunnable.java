/*
 * UI-thread step of ConnectQueryTask: it refills the Wi-Fi name and password views, but only while
 * the activity's lineInputView is non-null.
 */
package com.pd.plugin.pd.led.activity;

class ConnectQueryRunnable implements Runnable {

    final ConnectQueryTask task;

    ConnectQueryRunnable(ConnectQueryTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.lineInputView != null) {
            task.activity.fillWifiInfo(task.activity.wifiNameView, task.activity.passwordInput);
        }
    }
}
