/*
 * Handles the rename page's title-bar buttons. The clear button empties the name field, which also
 * runs any text watchers on it. The title's right button calls validateAndSave. Other view ids are
 * ignored.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.R;

/**
 * 设备名称修改页顶部按钮点击处理类
 */
class RenameClickListener implements View.OnClickListener {
    final DeviceSetForRenameActivty activity;

    RenameClickListener(DeviceSetForRenameActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear:
                activity.nameEdit.setText("");
                break;
            case R.id.tv_title_right:
                activity.validateAndSave();
                break;
            default:
                break;
        }
    }
}
