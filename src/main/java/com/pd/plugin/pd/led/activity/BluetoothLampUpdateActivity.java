/*
 * Shows progress of a Bluetooth lamp update, driven by ProtocolEntity events on the main thread.
 * Kind4/Mode8 status packets for the Bluetooth download switch the tip text. Kind4/Mode9 progress
 * packets rebuild a 3-column grid of IntTriple rows sorted by id. Once no lamp is updating or not
 * yet updated, the screen shows either the failed ids with a retry button or completion. The back
 * key stays blocked until a failure is shown. Retry sends an AppUpdateRequest built from the
 * values stored by loadUpdateInfo.
 */
package com.pd.plugin.pd.led.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pd.led.box.bean.protocol.AppUpdateRequest;
import com.pd.led.box.bean.protocol.ExtTaskStatus;
import com.pd.led.box.bean.protocol.ProgressItem;
import com.pd.led.box.bean.protocol.ProgressList;
import com.pd.led.box.common.ByteCodes;
import com.pd.led.box.common.EnumBox;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.adapter.DeviceAddAdapter;
import com.pd.plugin.pd.led.entity.UpgradeResponse;
import com.pd.plugin.pd.led.protocol.IntTriple;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.DensityUtil;
import com.pd.plugin.pd.led.util.GridSpacingItemDecoration;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BluetoothLampUpdateActivity extends BaseActivity {
    /**
     * Cached so the progress handler can compare the tip text without reloading the string.
     */
    private String updatingWarnText;
    private final EnumBox.eLEDListType listType = EnumBox.eLEDListType.Added;
    /**
     * Set when the Bluetooth download reports DownloadSucc.
     */
    private boolean isDownloaded;
    /**
     * Holds getVerText from loadUpdateInfo and is sent back as verText on retry.
     */
    private String updateUrl;
    /**
     * Holds getUrl from loadUpdateInfo and is sent back as url on retry.
     */
    private String updateFileName;
    private int btVerCode;
    /**
     * Ids reported with ErrorUpdate status, without duplicates. Cleared on retry; when non-empty
     * and the back icon is visible, the back key works.
     */
    private ArrayList<Integer> failedIds;

    private EasyRecyclerView recyclerView;
    private DeviceAddAdapter adapter;
    private GridLayoutManager layoutManager;
    private TextView tipText;
    private Button updateButton;
    private ImageView backImageView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bluetooth_lamp_update;
    }

    /**
     * Starts in the updating state: the button is disabled and labelled "complete", and the back
     * icon is hidden.
     */
    @Override
    protected void beforeInit() {
        backImageView = (ImageView) findViewById2(R.id.iv_back);
        recyclerView = (EasyRecyclerView) findViewById2(R.id.easy_recylerview);

        tipText = (TextView) findViewById2(R.id.tv_add_tip);
        updateButton = (Button) findViewById2(R.id.btn_update_again);
        updateButton.setText(resources.getString(R.string.complete));
        updateButton.setEnabled(false);
        backImageView.setVisibility(View.INVISIBLE);
        tipText.setText(resources.getString(R.string.updating_tip01));
        updatingWarnText = resources.getString(R.string.updating_warn);
        com.statusbar.util.StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_121212));
    }

    @Override
    protected void initData() {
        enableEventBus();
        failedIds = new ArrayList<>();
        // Three columns, matching the span and 30 dp spacing given to GridSpacingItemDecoration.
        layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DeviceAddAdapter(activity);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(activity, 30.0F), true));
        recyclerView.showRecycler();
    }

    /**
     * Returns true only if app.getMusicInfo() is non-null and its verCode is not -1; only then are
     * the retry fields filled. Failures show a toast only in debug.
     */
    public boolean loadUpdateInfo() {
        boolean flag = false;
        UpgradeResponse.UpgradeData.BtVersion boxUpdateBean = app.getMusicInfo();
        if (boxUpdateBean == null) {
            if (app.debug) {
                ToastUtils.showToastAlways(app, "没有获取到boxUpdateBean");
            }
        } else {
            btVerCode = boxUpdateBean.getVerCode();
            if (btVerCode == -1) {
                if (app.debug) {
                    ToastUtils.showToastAlways(app, "没有获取到btVerCode");
                }
            } else {
                //以下参数用于用户重复升级
                updateUrl = boxUpdateBean.getVerText();
                updateFileName = boxUpdateBean.getUrl();
                flag = true;
            }
        }
        return flag;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntity(ProtocolEntity event) {
        if (app.alwaysTrue(event)) {
            byte cmd = event.getCmd();
            byte subCmd = event.getSubCmd();
            byte[] body = event.getBody();
            // Kind4 carries task status (Mode8) and lamp progress (Mode9).
            if (cmd == ByteCodes.Kind4) {
                if (subCmd == ByteCodes.Mode8) {
                    ExtTaskStatus data = JsonUtil.getInstance().fromBytesResponse(body, new BluetoothLampUpdateStatusTypeToken(this)).getData();
                    // Only the Bluetooth update download changes the tip; other download types are
                    // ignored.
                    if (data.getType() == EnumBox.eDownloadFileType.Function_Update_Bluetooth.value()) {
                        if (data.getStatus() == EnumBox.eDownloadStatus.Downloading.value()) {
                            tipText.setText(resources.getString(R.string.updating_tip01));
                        } else if (data.getStatus() == EnumBox.eDownloadStatus.DownloadSucc.value()) {
                            isDownloaded = true;
                            tipText.setText(resources.getString(R.string.updating_warn));
                        }
                    }
                } else if (subCmd == ByteCodes.Mode9) {
                    ProgressList result = JsonUtil.getInstance().fromBytesResponse(body, new BluetoothLampUpdateFileTypeToken(this)).getData();
                    List<ProgressItem> list = result.getData();
                    // A null or empty progress list changes nothing.
                    if (list != null && list.size() != 0) {
                        if (!tipText.getText().toString().equals(updatingWarnText)) {
                            tipText.setText(updatingWarnText);
                        }
                        ArrayList<IntTriple> adapterData = new ArrayList<>();
                        boolean allFinished = true;
                        for (ProgressItem item : list) {
                            // Any lamp still Updating or NotUpdate keeps the run open. Statuses
                            // like [ErrorUpdate, finished] count as finished with a failure.
                            if (item.getStatus() == EnumBox.eBleUpdateStatus.Updating.value() || item.getStatus() == EnumBox.eBleUpdateStatus.NotUpdate.value()) {
                                allFinished = false;
                            }
                            // Row layout: first is status, second is lamp id, third is progress;
                            // rows are sorted by id.
                            IntTriple triple = new IntTriple();
                            triple.setSecond(item.getId());
                            triple.setThird(item.getProgress());
                            triple.setFirst(item.getStatus());
                            adapterData.add(triple);
                            if (item.getStatus() == EnumBox.eBleUpdateStatus.ErrorUpdate.value()) {//失败
                                if (!failedIds.contains(item.getId())) {
                                    failedIds.add(item.getId());
                                }
                            }
                        }
                        Collections.sort(adapterData, new IdComparator());
                        // The grid is replaced whole on each progress packet.
                        adapter.clear();
                        adapter.addAll(adapterData);
                        if (allFinished) {
                            if (failedIds.size() > 0) {
                                backImageView.setVisibility(View.VISIBLE);
                                StringBuilder ids = new StringBuilder();
                                // Joins ids with "、", so failures [3, 7] give "3、7".
                                for (int i = 0; i < failedIds.size(); i++) {
                                    ids.append(failedIds.get(i));
                                    if (i != failedIds.size() - 1) {
                                        ids.append("、");
                                    }
                                }
                                String tipText0 = String.format(resources.getString(R.string.update_fail_tip01), ids.toString());
                                tipText.setText(tipText0);
                                updateButton.setEnabled(true);
                                updateButton.setText(resources.getString(R.string.update_again));
                                // Retry listener; the failed state also shows the back icon so the
                                // back key works.
                                updateButton.setOnClickListener(new BluetoothLampUpdateRetryListener(this));
                            } else {
                                backImageView.setVisibility(View.INVISIBLE);
                                tipText.setText(resources.getString(R.string.update_complete));
                                updateButton.setEnabled(true);
                                updateButton.setText(resources.getString(R.string.complete));
                                // Success path: the button becomes a finish action and back stays
                                // hidden.
                                updateButton.setOnClickListener(new LampUpdateFinishListener(this));
                            }

                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed unless a failure has been shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//如果升级失败就可以返回
            if (failedIds.size() > 0 && backImageView.getVisibility() == View.VISIBLE) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Returns the screen to the updating state and clears failedIds. It then sends a
     * BlueTooth_Retry request with the stored version code, verText and url from a zero source MAC
     * to AppConfig.defaultMac.
     */
    public void onclickUpdateAgainView(View v) {
        backImageView.setVisibility(View.INVISIBLE);
        tipText.setText(resources.getString(R.string.updating_warn));
        updateButton.setEnabled(false);
        updateButton.setText(resources.getString(R.string.complete));
        failedIds.clear();
        AppUpdateRequest updateRequest = new AppUpdateRequest();
        updateRequest.setUpdateType(EnumBox.eDeviceUpdateType.BlueTooth_Retry);
        updateRequest.setVerCode(btVerCode);
        updateRequest.setVerText(updateUrl);
        updateRequest.setUrl(updateFileName);
        app.sendEntity(PacketBuilder.createBrightnessConfig("000000000000", AppConfig.defaultMac, updateRequest), true);
    }


    public void onclickBackView(View v) {
        finish();
    }

    /**
     * Orders rows by ascending lamp id; ids 5 and 2 give 3, so 2 sorts first.
     */
    class IdComparator implements Comparator {
        @Override
        public int compare(Object a, Object b) {
            return compareIds((IntTriple) a, (IntTriple) b);
        }

        public int compareIds(IntTriple a, IntTriple b) {
            return a.getSecond() - b.getSecond();
        }
    }
}
