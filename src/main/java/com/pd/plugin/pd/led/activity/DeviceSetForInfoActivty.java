/*
 * Shows details of the current control box and drives three actions: its firmware update, its
 * lamp's Bluetooth update and its removal. On start, a background task reads the stored box record
 * for the name, and each onResume sends a request packet through the app. Replies come back as
 * ProtocolEntity events on the main thread. They fill the fields, store the firmware and Bluetooth
 * version codes in app state, and show red dots when the app's cached update info is newer. Update
 * and delete actions open a bottom popup that dims the window. Confirming a delete removes the
 * box's database rows and preferences, then opens AddCenterControlActivity.
 */
package com.pd.plugin.pd.led.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ui.statusbar.StatusBarUtil;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.AppUpdateRequest;
import com.pd.led.box.bean.protocol.DeviceInfoHolder;
import com.pd.led.box.bean.protocol.ExtTaskStatus;
import com.pd.led.box.common.ByteCodes;
import com.pd.led.box.common.EnumBox;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.entity.UpgradeResponse;
import com.pd.plugin.pd.led.model.FavoriteSong;
import com.pd.plugin.pd.led.model.Song;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.protocol.net.UdpReceiveThread;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.SharedPrefs;
import com.pd.plugin.pd.led.util.ToastUtils;
import com.pd.plugin.pd.led.view.DeleteBottomPopup;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceSetForInfoActivty extends BaseActivity {
    private TextView nameText, typeText, versionText, imeiText, updateText, updateTipsText;
    private LinearLayout deleteButton;
    /**
     * LoadDeviceTask sets this from the database. It stays null if no stored record matches, and
     * then deletion does nothing.
     */
    CenterControl device;
    ImageView bluetoothRedDot;
    private TextView bluetoothUpdateText;
    DeleteBottomPopup popup;
    WindowManager.LayoutParams layoutParams;
    /**
     * Holds the download URL of the firmware offered by the last update popup. It is reset to
     * empty each time the update row is tapped.
     */
    String updateVersion = "";
    /**
     * Created along with the activity. An AsyncTask instance can run only once, and this one is
     * cancelled in onDestroy.
     */
    DeleteDeviceTask deleteTask = new DeleteDeviceTask();
    private LoadDeviceTask loadTask = new LoadDeviceTask();
    UdpReceiveThread updateThread;
    private ImageView boxRedDot = null;
    boolean isUpdating = false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_set_for_info_activty;
    }

    @Override
    protected void beforeInit() {
        TextView tvTitle = (TextView) findView(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.devide_set_information));
        nameText = (TextView) findView(R.id.tv_name_info);
        typeText = (TextView) findView(R.id.tv_type_info);
        versionText = (TextView) findView(R.id.tv_version_info);
        imeiText = (TextView) findView(R.id.tv_imei_info);
        updateText = (TextView) findView(R.id.tv_update_info);
        updateTipsText = (TextView) findView(R.id.tvUpdateTips);
        deleteButton = (LinearLayout) findView(R.id.bt_delete_device);
        deleteButton.setOnClickListener(clickListener);
        boxRedDot = (ImageView) findView(R.id.ivBoxRed);
        bluetoothRedDot = (ImageView) findView(R.id.iv_bluetooth_update);
        bluetoothUpdateText = (TextView) findView(R.id.tv_bluetooth_update_info);
        updateTipsText.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        StatusBarUtil.setStatusBar(activity);
        enableEventBus();
        // Loading runs off the UI thread; its onPostExecute then writes the stored name into the
        // name field.
        loadTask.execute();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_delete_device:
                    showPopFormBottom(view);
                    break;
            }

        }
    };

    void sendUpdateRequest(String url) {
        // The firmware red dot is hidden as soon as the request is sent, without waiting for a
        // reply.
        boxRedDot.setVisibility(View.GONE);

        AppUpdateRequest updateRequest = new AppUpdateRequest();
        // The request names the box itself as the update target and carries the firmware URL. It
        // is sent with the same fixed id and default MAC used by every packet on this screen.
        updateRequest.setUpdateType(EnumBox.eDeviceUpdateType.Device);
        updateRequest.setUrl(url);
        app.sendEntity(PacketBuilder.createBrightnessConfig("000000000000", AppConfig.defaultMac, updateRequest), true);
    }

    public void onBackClick(View view) {
        finish();
    }

    public void onRenameClick(View view) {
        startActivity(new Intent(activity, DeviceSetForRenameActivty.class));
    }

    public void clickBluetoothLampUpdate(View v) {
        // The checks run in order and stop at the first one that fails: an offline lamp, then no
        // lamp added, then a Bluetooth version code of zero or less, which bindDeviceInfo stores
        // from the last device-info reply.
        if (app.getLampStatusCache() == app.lampOffline) {
            ToastUtils.showToastAlways(app, getString(R.string.try_open_lamp));
            return;
        } else if (app.getLampStatusCache() == app.lampNotAdded) {
            ToastUtils.showToastAlways(app, resources.getString(R.string.operate_no_lamp_tip));
            return;
        } else if (app.getCurrentSubIndex() <= 0) {
            ToastUtils.showToastAlways(app, resources.getString(R.string.try_open_lamp));
            return;
        }


        // The red dot also acts as the "update available" flag. bindDeviceInfo shows it only when
        // the cached Bluetooth version is higher than the lamp's and the lamp's code is positive.
        if (bluetoothRedDot.getVisibility() != View.VISIBLE) {
            ToastUtils.showToastAlways(app, resources.getString(R.string.bluetooth_lamp_is_latest));
            return;
        }

        UpgradeResponse.UpgradeData.BtVersion data = app.getMusicInfo();

        // With no cached Bluetooth update info, the tap does nothing. Otherwise the confirm
        // listener receives the version code, its display text and the download URL.
        if (data != null) {
            String url = data.getUrl();
            int deviceVersion = data.getVerCode();
            String tip = data.getVerText();
            popup = new DeleteBottomPopup(activity, getString(R.string.bluetooth_lamp_to_update_tip),
                    new BluetoothUpdateClickListener(this, deviceVersion, tip, url));
            popup.showAtLocation((View) findViewById(R.id.main_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 0.7f;
            getWindow().setAttributes(layoutParams);
            popup.setOnDismissListener(new DeviceInfoPopupDismissHandler(this));
        }
    }

    public void onUpdateClick(View view) {
        // While the update tips line is visible, a download or upgrade is in progress, so further
        // taps are ignored.
        if (updateTipsText.getVisibility() == View.VISIBLE) return;
        updateVersion = "";
        // Any cached firmware version code that differs from the box's opens the popup, not only a
        // higher one. For example, cached 12 against box 10 opens it, while 10 against 10 shows
        // the latest-version toast.
        if (app.getLampInfo() != null && app.getLampInfo().getVerCode() != app.getCurrentPosition()) {
            showUpdatePopup(app.getLampInfo());
        } else {
            ToastUtils.showToastAlways(app, getString(R.string.device_is_new_version));
        }
    }

    //显示升级弹窗
    private void showUpdatePopup(UpgradeResponse.UpgradeData.ZkVersion data) {
        if (data != null) {
            // The URL is stored in updateVersion before the popup opens, and the window is dimmed
            // to 0.7 alpha while the popup shows.
            updateVersion = data.getUrl();
            popup = new DeleteBottomPopup(activity, getString(R.string.set_pop_tip_update),
                    new FirmwareUpdateClickListener(this));
            popup.showAtLocation((View) findViewById(R.id.main_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 0.7f;
            getWindow().setAttributes(layoutParams);
            popup.setOnDismissListener(new DeviceInfoPopupDismissCallback(this));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Requesting again on every resume refreshes the fields, for example after returning from
        // the rename screen.
        requestDeviceInfo();
    }

    public void requestDeviceInfo() {
        // The packet comes from createResetRequest; whatever replies arrive are sorted out in
        // onProtocolEntityEvent.
        app.sendEntity(PacketBuilder.createResetRequest("000000000000", AppConfig.defaultMac), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntityEvent(ProtocolEntity entity) {
        byte[] body = entity.getBody();
        byte kind = entity.getCmd();
        byte mode = entity.getSubCmd();
        // Events with no body are dropped before any parsing.
        if (app.isBytesAbsent(body)) return;

        // Replies are sorted by command and sub-command: Kind1/Mode4 carries device info,
        // Kind1/Mode6 a plain status, and Kind4/Mode8 a file-download task status.
        if (kind == ByteCodes.Kind1) {
            if (mode == ByteCodes.Mode4) {
                ApiResponse<DeviceInfoHolder> response = JsonUtil.getInstance().fromBytesResponse(body, new DeviceInfoResponseType(this));
                if (response != null) {
                    DeviceInfoHolder bleDevice = response.getData();
                    if (bleDevice != null) {
                        bindDeviceInfo(bleDevice);
                    }
                }
            } else if (mode == ByteCodes.Mode6) {
                ApiResponse<Object> response = JsonUtil.getInstance().fromBytesResponse(body, new GenericResponseType(this));
                if (response != null && response.getCode() == EnumBox.eStatus.Succ.value()) {
                }
            }
        } else if (kind == ByteCodes.Kind4) {
            if (mode == ByteCodes.Mode8) {
                ApiResponse<ExtTaskStatus> response = JsonUtil.getInstance().fromBytesResponse(body, new DeviceDetailResponseType(this));
                if (response != null) {
                    ExtTaskStatus taskStatus = response.getData();
                    // Only tasks of the app-update type change the screen. The tips line then
                    // stays visible until the next device-info reply hides it.
                    if (taskStatus != null && taskStatus.getType() == EnumBox.eDownloadFileType.Function_Update_App.value()) {
                        updateTipsText.setVisibility(View.VISIBLE);
                        boxRedDot.setVisibility(View.GONE);
                        if (taskStatus.getStatus() == EnumBox.eDownloadStatus.Downloading.value()) {
                            // The int cast truncates the progress, so 42.7 shows as "下载中...42%".
                            // Statuses other than downloading and download-success leave the text
                            // unchanged.
                            updateText.setText("下载中..." + (int) taskStatus.getProgress() + "%");
                        } else if (taskStatus.getStatus() == EnumBox.eDownloadStatus.DownloadSucc.value()) {
                            updateText.setText("升级中...");
                        }
                    }
                }
            }
        }

    }

    private void bindDeviceInfo(DeviceInfoHolder bleDevice) {
        if (bleDevice != null) {
            nameText.setText(bleDevice.getDeviceInfo().getName());
            typeText.setText(bleDevice.getDeviceInfo().getModelName());
            versionText.setText(bleDevice.getDeviceInfo().getVersionText());
            imeiText.setText(bleDevice.getDeviceInfo().getId());
            // The update row first shows the current firmware text, until a download status
            // replaces it.
            updateText.setText("" + bleDevice.getDeviceInfo().getVersionText());


            bluetoothUpdateText.setText(TextUtils.isEmpty(bleDevice.getDeviceInfo().getBtVerText()) ? "" : bleDevice.getDeviceInfo().getBtVerText());
            // The firmware version code is kept in app.currentPosition and the Bluetooth one in
            // app.currentSubIndex. The click handlers above compare these against the cached
            // update info.
            app.setCurrentPosition(bleDevice.getDeviceInfo().getVersionCode());
            app.setCurrentSubIndex(bleDevice.getDeviceInfo().getBtVerCode());
            updateTipsText.setVisibility(View.GONE);

            // A red dot appears only when the cached version is strictly higher and the device
            // version is positive. Cached 12 over device 10 shows it, while device 0 does not.
            // Neither dot is hidden again here once shown.
            if (app.getLampInfo() != null && app.getLampInfo().getVerCode() > app.getCurrentPosition() &&
                    app.getCurrentPosition() > 0) {
                boxRedDot.setVisibility(View.VISIBLE);
            }

            if (app.getMusicInfo() != null && app.getMusicInfo().getVerCode() > app.getCurrentSubIndex()
                    && app.getCurrentSubIndex() > 0) {
                bluetoothRedDot.setVisibility(View.VISIBLE);
            }
        }
    }


    //region Device Delete
    //删除控制盒
    class DeleteDeviceTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs off the UI thread. Without a loaded device record it returns false, and the
            // activity stays open.
            boolean shouldFinishActivity = false;
            if (device != null) {
                unregisterDevice();
                shouldFinishActivity = true;
            }
            return shouldFinishActivity;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // onPostExecute runs on the UI thread, so the navigation in finishDeletion happens
                // there.
                finishDeletion();
            }
        }

    }

    //更新名字
    class LoadDeviceTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Matches rows whose deviceIdentify equals the app's current control box and keeps
            // only the first one.
            List<CenterControl> devices = app.getDbHelper().queryWhere(CenterControl.class, "deviceIdentify", app.getCenterControl());
            if (devices.size() > 0) {
                device = devices.get(0);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (device != null) {
                nameText.setText(device.getDeviceName());
            }
        }

    }

    private void unregisterDevice() {
        // The box row, its songs and its favourite songs are all deleted by the same identifier,
        // and then the values held by SharedPrefs are cleared.
        app.getDbHelper().deleteWhere(CenterControl.class, "deviceIdentify", new String[]{device.getDeviceIdentify()});
        app.getDbHelper().deleteWhere(Song.class, "deviceIdentify", new String[]{device.getDeviceIdentify()});
        app.getDbHelper().deleteWhere(FavoriteSong.class, "deviceIdentify", new String[]{device.getDeviceIdentify()});
        SharedPrefs.clearSharedValues(app);
    }


    private void finishDeletion() {
        // Finishes the instance of this class found in the app's activity stack. It removes the
        // current device only when exactly one device state is tracked, resets the app's
        // control-box selection, and then opens the add screen.
        SharedPrefs.removeSharedValue(app, "lastOperateDeviceIdentify");
        app.getActivityStack().findActivity(getClass()).finish();
        if (app.getDeviceStates().size() == 1) {
            app.removeCurrentDevice();
        }
        app.resetCenterControl();
        goToAddCenterControl();
    }

    final void goToAddCenterControl() {
        startActivity(new Intent(activity, AddCenterControlActivity.class));
        activity.finish();
    }

    public void showPopFormBottom(View view) {
        // Shown from the delete button. The confirmation is handled by
        // DeviceSetConfirmClickListener, which receives this activity.
        popup = new DeleteBottomPopup(activity, getString(R.string.set_pop_tip_reset), new DeviceSetConfirmClickListener(this));
        popup.showAtLocation((View) findViewById(R.id.main_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        getWindow().setAttributes(layoutParams);
        popup.setOnDismissListener(new DeviceInfoPopupDismissListener(this));
    }

    //endregion

    public void dismissPopup() {
        // Does nothing when no popup exists or it is already closed. All three popups on this
        // screen share this one field, so this closes whichever was opened last.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deleteTask != null) {
            // cancel(true) also interrupts a task that is already running; a task that never
            // started is only marked as cancelled.
            deleteTask.cancel(true);
        }
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (updateThread != null) {
            updateThread.interrupt();
        }
    }
}
