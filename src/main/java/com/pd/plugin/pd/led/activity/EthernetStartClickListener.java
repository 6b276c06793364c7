/*
 * Every tap calls openAddProblem on the Ethernet add page. The view id is not checked, so any
 * click on the bound view triggers it.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

/**
 * 以太网首页添加问题页跳转按钮点击事件处理类
 */
class EthernetStartClickListener implements View.OnClickListener {
    final EthernetAddActivity activity;

    EthernetStartClickListener(EthernetAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAddProblem();
    }
}
