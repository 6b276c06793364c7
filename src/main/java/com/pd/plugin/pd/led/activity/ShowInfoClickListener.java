/*
 * Click handler for ShowInfoActivity that acts on the clicked view's id. The download button shows
 * a spinning buffer view and calls downloadNextSong. tv_test sends a Bluetooth firmware update
 * request built from the application's stored version info, and tv_test2 only shows a toast.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.pd.led.box.bean.protocol.AppUpdateRequest;
import com.pd.led.box.common.EnumBox;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.UpgradeResponse;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.ToastUtils;

class ShowInfoClickListener implements View.OnClickListener {
    final ShowInfoActivity activity;

    ShowInfoClickListener(ShowInfoActivity showInfoActivity) {
        this.activity = showInfoActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvDownload:
                // When no songs were loaded, nothing is downloaded, but the listener is still
                // removed below.
                if (activity.pendingSongs != null && activity.pendingSongs.size() != 0) {

                    activity.buffer.setVisibility(View.VISIBLE);
                    activity.buffer.startAnimation(AnimationUtils.loadAnimation(activity.activity, R.anim.buffer_rotate));
                    activity.downloadNextSong();
                }
                // Removing the listener makes the button respond to one tap only, so later taps do
                // not start downloadNextSong again.
                activity.downloadButton.setOnClickListener(null);
                return;
            case R.id.tv_test:
                if (this.activity.app.getMusicInfo() != null) {
                    UpgradeResponse.UpgradeData.BtVersion version = this.activity.app.getMusicInfo();
                    ToastUtils.showToast(this.activity.app, "蓝牙固件升级");
                    AppUpdateRequest request = new AppUpdateRequest();
                    request.setUpdateType(EnumBox.eDeviceUpdateType.BlueTooth);
                    request.setUrl(version.getUrl());
                    // The request carries the version's URL with the BlueTooth update type and is
                    // sent with true as the second argument of sendEntity.
                    ProtocolEntity entity = PacketBuilder.createBrightnessConfig("000000000000", AppConfig.defaultMac, request);
                    this.activity.app.sendEntity(entity, Boolean.valueOf(true));
                    return;
                } else {
                    return;
                }
            case R.id.tv_test2:
                ToastUtils.showToast(this.activity.app, "test2");
                return;
            default:
                return;
        }
    }
}
