/*
 * Shows the devices grouped under a primary device and lets the user delete that group or leave
 * it. afterInit sends a list request, and the Kind5/Mode1 reply fills the adapter. That reply also
 * sets isOwner when the primary's IMEI equals the app's center control. The delete or exit button
 * opens a dimming bottom popup whose text depends on isOwner. deleteSelectedFollows sends the
 * group binding, and a successful Mode2 reply returns the screen to its empty state. Any BareEvent
 * on the bus makes the screen request the list again.
 */
package com.pd.plugin.pd.led.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.DeviceGroup;
import com.pd.led.box.bean.protocol.DeviceSummary;
import com.pd.led.box.bean.protocol.GroupBinding;
import com.pd.led.box.common.ByteCodes;
import com.pd.led.box.common.PlaylistConverter;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.adapter.BoxAdapter;
import com.pd.plugin.pd.led.event.BareEvent;
import com.pd.plugin.pd.led.entity.DeviceInfo;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.BottomSpacingItemDecoration;
import com.pd.plugin.pd.led.util.DensityUtil;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.ToastUtils;
import com.pd.plugin.pd.led.view.DeleteBottomPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MultipleLampFollowActivity extends BaseActivity {

    private TextView titleView;
    private EasyRecyclerView recyclerView;
    private View noDataView;
    private TextView deleteButton;
    private BoxAdapter followAdapter;
    /**
     * False until a reply with a primary arrives. It picks both the button label and the
     * confirmation text.
     */
    private boolean isOwner;
    private DeleteBottomPopup confirmDialog;
    /**
     * Kept in a field so the dismiss listener restores alpha on the same attributes object it
     * dimmed.
     */
    WindowManager.LayoutParams windowParams;

    @Override
    public int getLayoutId() {
        return R.layout.activity_multiple_lamp_follow;
    }

    @Override
    protected void beforeInit() {
        titleView = (TextView) findView(R.id.tv_title);
        noDataView = findView(R.id.ll_no_data);
        deleteButton = (TextView) findView(R.id.btn_delete);
        recyclerView = (EasyRecyclerView) findView(R.id.easy_recylerview);
    }

    @Override
    protected void initData() {
        enableEventBus();
        StatusBarUtil.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.color_1a1a1a));
        titleView.setText(R.string.multiple_lamp_follow);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.getRecyclerView().setHasFixedSize(true);
        recyclerView.addItemDecoration(new BottomSpacingItemDecoration(DensityUtil.dip2px(activity, 25.0F)));
        followAdapter = new BoxAdapter(activity);
        recyclerView.setAdapter(followAdapter);
        recyclerView.showRecycler();
        // The screen starts in the empty state, and only handleFollowList with a primary present
        // reveals the list and button.
        noDataView.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void afterInit() {
        // Asked once the screen is registered on EventBus (after initData), so a quick answer is not missed.
        requestFollowList();
    }

    private void requestFollowList() {
        ProtocolEntity data = PacketBuilder.createTimerRequest("000000000000", AppConfig.defaultMac);
        app.sendEntity(data, true);
    }

    private void handleFollowList(byte[] body) {
        // The type token gives the JSON parser the response's generic type, and getData() yields
        // the group.
        DeviceGroup group = JsonUtil.getInstance().fromBytesResponse(body,
                new MultipleLampFollowTypeToken(this)).getData();
        DeviceSummary summary = group.getPrimary();
        // A reply without a primary changes nothing, so whatever was on screen before stays.
        if (summary != null) {
            if (summary.getImei().equals(app.getCenterControl())) {
                isOwner = true;
            } else {
                isOwner = false;
            }
            ArrayList<DeviceInfo> list = PlaylistConverter.toEntityList(group, app.getCenterControl());
            // The adapter is cleared before adding, so repeated replies replace the list instead
            // of appending to it.
            followAdapter.clear();
            followAdapter.addAll(list);
            noDataView.setVisibility(View.INVISIBLE);
            deleteButton.setText(isOwner ? R.string.delete_follow_centrol : R.string.exit_multiple_lamp_follow);
            deleteButton.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void showNoData() {
        noDataView.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    @Subscribe
    public void onAddFollowCentrolEvent(BareEvent event) {
        requestFollowList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntity(ProtocolEntity event) {
        if (app.alwaysTrue(event)) {
            //获取返回报文命令
            byte cmd = event.getCmd();
            byte subCmd = event.getSubCmd();
            byte[] data = event.getBody();
            //有效的报文数据
            if (cmd == ByteCodes.Kind5) {
                if (subCmd == ByteCodes.Mode1) {
                    if (app.isBytesPresent(data)) {
                        handleFollowList(data);
                    }
                } else if (subCmd == ByteCodes.Mode2) {
                    if (app.isBytesPresent(data)) {
                        ApiResponse<Object> response = JsonUtil.getInstance().fromBytesResponse(data,
                                new MultipleLampObjectTypeToken(this));
                        // Success shows the empty state directly, without asking for the list
                        // again.
                        if (response.isSuccess()) {
                            showNoData();
                        } else {
                            ToastUtils.showToastAlways(app, "删除从属中控失败");
                        }
                    }
                }
            }
        }
    }

    public void onClickAdd(View view) {
        Intent intent = new Intent(activity, AddFollowCentrolActivity.class);
        startActivity(intent);
    }

    public void onBackClick(View view) {
        finish();
    }

    public void onClickDeleteOrExit(View view) {
        showDeleteDialog();
    }

    public void showDeleteDialog() {
        // The owner sees the delete-group text and others see the leave-group text, matching the
        // button label set in handleFollowList.
        String msg = resources.getString(isOwner ? R.string.sure_delete_follow_centrol : R.string
                .sure_exit_multiple_lamp_follow);
        confirmDialog = new DeleteBottomPopup(activity, msg, new MultipleLampButtonClickListener(this));
        confirmDialog.showAtLocation((View) findView(R.id.main_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the whole activity window to 70% while the popup shows. The dismiss listener
        // restores alpha 1 however the popup closes.
        windowParams = getWindow().getAttributes();
        //设置背景透明度
        windowParams.alpha = 0.7f;
        getWindow().setAttributes(windowParams);
        confirmDialog.setOnDismissListener(() -> {
            //当PopupWindow消失时,恢复其为原来的颜色
            windowParams.alpha = 1f;
            getWindow().setAttributes(windowParams);
        });
    }

    public void dismissDialog() {
        // Does nothing when no popup has been created or it is already hidden.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    final void deleteSelectedFollows() {
        List<DeviceInfo> devices = followAdapter.getAllData();
        // With fewer than two devices in the adapter, no packet is sent.
        if (devices.size() >= 2) {
            GroupBinding group = new GroupBinding();
            List<Long> subIds = new ArrayList<>();
            for (DeviceInfo device : devices) {
                // An online device becomes the primary id, and a later online device overwrites an
                // earlier one. Every offline device goes into the sub list. Example: [A online, B
                // offline, C offline] gives priId A and subIds [B, C].
                if (device.isOnline()) {
                    group.setPriId(device.getId());
                } else {
                    subIds.add(device.getId());
                }
            }
            group.setSubIds(subIds);
            // The binding is packed into a setting packet for the default MAC, and the result is
            // handled only by the bus subscriber.
            ProtocolEntity data = PacketBuilder.createTimerSetting("000000000000",
                    AppConfig.defaultMac, group);
            app.sendEntity(data, true);
        }
    }
}
