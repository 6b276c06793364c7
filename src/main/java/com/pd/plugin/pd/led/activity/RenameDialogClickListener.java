/*
 * Handles the rename popup, and both buttons dismiss it first. OK then validates and saves the
 * name through validateAndSave. Cancel finishes the rename activity without saving. Taps from
 * other view ids do nothing.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.R;

/**
 * 设备名称修改页弹框按钮点击处理类
 */
class RenameDialogClickListener implements View.OnClickListener {
    final DeviceSetForRenameActivty activity;

    RenameDialogClickListener(DeviceSetForRenameActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                activity.dismissPopup();
                activity.validateAndSave();
                break;
            case R.id.bt_cancel:
                activity.dismissPopup();
                activity.activity.finish();
                break;
            default:
                break;
        }
    }
}
