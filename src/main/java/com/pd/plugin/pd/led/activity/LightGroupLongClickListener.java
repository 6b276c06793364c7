/*
 * Long-press handler on the light group screen that shows a debug toast and then calls goHome.
 * Returning true consumes the press, so no normal click follows.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.util.ToastUtils;

class LightGroupLongClickListener implements View.OnLongClickListener {

    final LightGroupMangerActivity activity;

    LightGroupLongClickListener(LightGroupMangerActivity lightGroupMangerActivity) {
        this.activity = lightGroupMangerActivity;
    }

    @Override
    public boolean onLongClick(View v) {
        ToastUtils.showToast(activity.app, "隐藏功能 调试用");
        activity.goHome();
        return true;
    }
}
