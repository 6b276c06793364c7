/*
 * Shows the lamps added to the box in a three-column grid and lets the user delete them, switch
 * them on or off, give them an index from 1 to 6, add more, or move on to the home screen. The
 * list is asked of the box through LampCommander.sendListType with the Added type: on entry, when
 * a box-connected event arrives, and when the screen resumes after a pause. Replies come back on
 * the main thread as ProtocolEntity events, are turned into LightInfo objects, merged into lamps,
 * sorted and loaded into the adapter. After each change the update helpers recompute button and
 * tip visibility from editMode, fromSetting and the lamp count, where six lamps is the threshold
 * for completing setup. When the screen is destroyed, lamps is handed to the application.
 */
package com.pd.plugin.pd.led.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.LedControl;
import com.pd.led.box.bean.protocol.LedListResponse;
import com.pd.led.box.bean.protocol.MeshNode;
import com.pd.led.box.bean.protocol.TypeStatus;
import com.pd.led.box.common.ByteCodes;
import com.pd.led.box.common.EnumBox;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.adapter.LampGroupAdapter;
import com.pd.plugin.pd.led.control.LampCommander;
import com.pd.plugin.pd.led.event.BoxEvent;
import com.pd.plugin.pd.led.event.ReadOnlyBoolHolder;
import com.pd.plugin.pd.led.event.ReadOnlyIntHolder;
import com.pd.plugin.pd.led.event.ReadOnlyIntPair;
import com.pd.plugin.pd.led.event.LampStatusChangeEvent;
import com.pd.plugin.pd.led.event.EmptyEvent;
import com.pd.plugin.pd.led.event.VoidEvent;
import com.pd.plugin.pd.led.protocol.LightInfo;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.AnalyticsUtil;
import com.pd.plugin.pd.led.util.DensityUtil;
import com.pd.plugin.pd.led.util.GridSpacingItemDecoration;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.LogUtil;
import com.pd.plugin.pd.led.util.SharedPrefs;
import com.pd.plugin.pd.led.util.ToastUtils;
import com.pd.plugin.pd.led.view.DeleteBottomPopup;
import com.pd.plugin.pd.led.view.IndexSetDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 灯组管理
 */
public class LightGroupMangerActivity
        extends BaseActivity implements View.OnClickListener {

    //region 控件
    private EasyRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private View backButton;
    private TextView titleView;
    private TextView deleteView;
    private TextView deleteSelectedView;
    private TextView addOrCompleteView;
    private TextView completeView;
    private TextView skipView;
    private LampGroupAdapter lampAdapter;
    private View tipLayout;

    //endregion

    //region 一般变量

    //是否在setting入口
    private boolean fromSetting;

    //编辑模式
    private boolean editMode;
    /**
     * The list this screen works from. Reload and deletion rebuild the adapter from it, on/off
     * events index into it, and its size decides which buttons and tips show.
     */
    List<LightInfo> lamps = new ArrayList<>();

    //是否入页面自动同步
    private boolean syncOnEnter;

    //选择的index
    private int selectedIndex = -1;
    int chosenIndex;
    /**
     * Holds the first value of the last ReadOnlyIntPair that opened the index picker.
     */
    int lightSetIndex = -1;

    /**
     * Fixed to the Added list. It is sent with every list request, and replies carrying any other
     * type are ignored.
     */
    private final EnumBox.eLEDListType listType = EnumBox.eLEDListType.Added;
    /**
     * MAC addresses of the lamps marked for deletion. sendDeleteLamps clears it and refills it
     * from the current selection before use.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Its queue is emptied in onDestroy.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    //中控控制器
    LampCommander boxController;
    WindowManager.LayoutParams windowParams;
    DeleteBottomPopup confirmDialog;
    /**
     * Set by goHome so that onDestroy does not call app.resetLampState when leaving for the home
     * screen.
     */
    private boolean jumpedHome;
    /**
     * True between onPause and the next onResume. The index and on/off handlers drop events while
     * it is set, and onResume uses it to tell a return to the screen from the first resume.
     */
    private boolean paused;
    private int lampStatus;
    //endregion

    //region 生命周期

    @Override
    public int getLayoutId() {
        return R.layout.activity_light_group_manger;
    }

    //region 设置控件 setupView

    @Override
    protected void beforeInit() {
        recyclerView = findViewById2(R.id.easy_recylerview);
        backButton = findViewById2(R.id.iv_back);
        titleView = findViewById2(R.id.tv_title);
        deleteView = findViewById2(R.id.tv_delete);
        deleteSelectedView = findViewById2(R.id.tv_delete02);
        addOrCompleteView = findViewById2(R.id.tv_add_or_complete);
        completeView = findViewById2(R.id.btn_complete02);
        skipView = findViewById2(R.id.tv_skip);
        tipLayout = findViewById2(R.id.ll_host_tip);
        // The empty view carries its own add button, so an empty grid still offers a way to add
        // lamps.
        View emptyView = View.inflate(activity, R.layout.view_empty_for_light_manger, null);
        View btnAddNew = findViewInActivity(emptyView, R.id.btn_add_music);
        btnAddNew.setOnClickListener(new LightGroupClickListener(this));
        recyclerView.setEmptyView(emptyView);
        com.statusbar.util.StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_121212));
    }

    @Override
    protected void initData() {
        // Builds the controller early; the second call at the end of this method finds it already
        // set and does nothing.
        ensureController();
        enableEventBus();
        // The same span count goes to the spacing decoration, so the gaps match the three columns.
        int maxSpan = 3;
        layoutManager = new GridLayoutManager(activity, maxSpan);
        recyclerView.setLayoutManager(layoutManager);
        lampAdapter = new LampGroupAdapter(activity);
        recyclerView.setAdapter(lampAdapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(maxSpan, (int) (this.resources.getDimension(R.dimen.dip_40_1)), true));
        // lamps is normally still empty here, so the grid starts on the empty view until the first
        // list reply arrives.
        lampAdapter.addAll(lamps);
        com.statusbar.util.StatusBarUtil.setDefault(activity);
        // Paired with the false value posted in onDestroy, so the latest sticky ReadOnlyBoolHolder
        // tells whether this screen is alive.
        EventBus.getDefault().postSticky(new ReadOnlyBoolHolder(true));
        lampAdapter.setOnItemClickListener(new LightGroupItemClickListener(this));
        if (getIntent() != null) {
            // Defaults to false. It decides the back button, the skip button, the complete button,
            // and whether reaching six lamps finishes this screen or goes home.
            fromSetting = getIntent().getBooleanExtra("isFromSetting", false);
        }
        backButton.setVisibility(fromSetting ? View.VISIBLE : View.INVISIBLE);
        skipView.setVisibility(View.INVISIBLE);
        // Sets the title, delete buttons, skip button and number tip for the normal, non-edit
        // state.
        setEditMode(false);
        findViewById2(R.id.ll_number).setVisibility(View.INVISIBLE);
        tipLayout.setVisibility(View.INVISIBLE);
        ensureController();
    }

    @Override
    protected void afterInit() {
        backButton.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        addOrCompleteView.setOnClickListener(this);
        completeView.setOnClickListener(this);
        skipView.setOnClickListener(this);
        deleteSelectedView.setOnClickListener(this);
        // The debug-only long click on the title is wired up only in debug builds.
        if (app.debug) {
            titleView.setOnLongClickListener(new LightGroupLongClickListener(this));
        }
        Activity activity = app.getActivityStack().findActivity(HomeActivity.class);
        // Captured once here. requestLampList checks it again, so a later login alone does not
        // trigger the entry request.
        syncOnEnter = app.isLoginSuccess();
        // The list is queried on entry only when HomeActivity is on the stack and the box is
        // connected.
        // Asked here, once the screen is subscribed (after initData).
        if (activity != null && syncOnEnter) {
            requestLampList();
        }
    }

    @Subscribe
    public void onLightSelectEvent(ReadOnlyIntHolder entity) {
        // The event value is a position in the adapter's data.
        toggleLampSelection(entity.value);
    }

    /**
     * Only lamps marked enabled, which selectAll does on entering edit mode, can toggle their
     * selection. The index must be a valid adapter position. After toggling, the whole list is
     * scanned so the delete-selected button is active exactly when at least one lamp is still
     * selected. For example, with two lamps selected, deselecting one leaves it active, and
     * deselecting the last disables it.
     */
    private void toggleLampSelection(int index) {
        final List<LightInfo> adapterLamps = lampAdapter.getAllData();
        LightInfo light = adapterLamps.get(index);
        if (light.getEnabled()) {
            light.setSelected(!light.getSelected());
            boolean deleteVisible = false;
            for (LightInfo l : adapterLamps) {
                if (l.getSelected()) {
                    deleteVisible = true;
                    break;
                }
            }
            deleteSelectedView.setEnabled(deleteVisible);
            deleteSelectedView.setClickable(deleteVisible);
            lampAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理中控状态
     */
    @Subscribe(sticky = true, priority = 100)
    public void onCenterControlStatusEvent(EmptyEvent entity) {
        if (TextUtils.isEmpty(app.getCenterControl())) {
        }
    }

    /**
     * Does nothing unless syncOnEnter was true when afterInit ran.
     */
    private void requestLampList() {
        if (!syncOnEnter) {
            return;
        }
        boxController.sendListType(listType);
    }

    /**
     * Refreshes the title, delete button, delete-selected button, skip button and number tip in
     * one pass. The host tip and the list layout are updated separately by their callers.
     */
    void setEditMode(boolean flag) {
        editMode = flag;
        updateTitle();
        updateDeleteButton();
        updateDeleteSelectedView();
        updateSkipButton();
        updateNumberTip();
    }
    //endregion

    //endregion

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.tv_skip) {
            goHome();
        } else if (i == R.id.tv_add_or_complete) {
            // At six or more lamps this button acts as "complete": it returns to settings when
            // opened from there, or goes home otherwise. Below six it opens the add-lamp screen.
            if (lamps.size() >= 6) {
                if (fromSetting) {
                    finish();
                } else {
                    goHome();
                }
            } else {
                openAddLamp();
            }
        } else if (i == R.id.tv_delete) {
            // Entering edit mode enables every lamp so it can be toggled, and leaving clears both
            // flags. Either way nothing is selected yet, so the delete-selected button starts
            // disabled.
            if (!editMode) {
                setEditMode(true);
                selectAll();
            } else {
                setEditMode(false);
                deselectAll();
            }
            deleteSelectedView.setEnabled(false);
            deleteSelectedView.setClickable(false);
        } else if (i == R.id.tv_delete02) {
            // Collects the chosen MAC addresses before the confirmation popup. The deletion itself
            // runs from the popup's button listener.
            for (LightInfo lightInfo : lampAdapter.getAllData()) {
                if (lightInfo.getSelected()) {
                    selectedIds.add(lightInfo.getMacAddress());
                }
            }
            //指定的位置删除
            showDeleteDialog();
        } else if (i == R.id.btn_complete02) {
            // Only navigates at six or more lamps and when not opened from settings; otherwise the
            // click has no effect.
            if (lamps.size() >= 6 && !fromSetting) {
                goHome();
            }
        }
    }

    /***
     * 指定的位置删除弹框
     */
    public void showDeleteDialog() {
        // Anchors the popup at the bottom centre of the main view and dims the window to 70% alpha
        // while it is open.
        confirmDialog = new DeleteBottomPopup(activity, getString(R.string.confirm_delete_lamp), new LightGroupButtonClickListener(this));
        confirmDialog.showAtLocation((View) findViewById(R.id.main_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        windowParams = getWindow().getAttributes();
        windowParams.alpha = 0.7f;
        getWindow().setAttributes(windowParams);
        confirmDialog.setOnDismissListener(new LightGroupPopupDismissListener(this));
    }

    /**
     * Safe to call when no popup was ever created or it is already closed.
     */
    public void dismissDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    private void updateTitle() {
        final CharSequence text = resources.getString(editMode ? R.string.delete_lamp_group : R.string.light_group_manger);
        titleView.setText(text);
    }

    private void updateDeleteButton() {
        // Hidden when there are no lamps. Its text reads "cancel" in edit mode and "delete"
        // otherwise, so the same button enters and leaves edit mode.
        int visibility = (lamps.size() > 0 ? (View.VISIBLE) : (View.INVISIBLE));
        CharSequence text;
        deleteView.setVisibility(visibility);
        if (editMode) {
            text = resources.getString(R.string.cancel);
        } else {
            text = resources.getString(R.string.delete);
        }
        deleteView.setText(text);
    }

    private void updateDeleteSelectedView() {
        int visibility = (editMode ? (View.VISIBLE) : (View.INVISIBLE));
        deleteSelectedView.setVisibility(visibility);
    }

    /**
     * Visible only outside edit mode and only when the screen was not opened from settings.
     */
    private void updateSkipButton() {
        if (editMode) {
            skipView.setVisibility(View.INVISIBLE);
        } else {
            if (fromSetting) {
                skipView.setVisibility(View.INVISIBLE);
            } else {
                skipView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the count area and the complete button in edit mode. Otherwise the count area shows
     * whenever lamps exist, and at six or more lamps the tv_tip001 tip gives way to the complete
     * button. For example, with 4 lamps the tip shows and complete is hidden; with 6 it is the
     * reverse.
     */
    private void updateNumberTip() {
        if (editMode) {
            findViewById2(R.id.ll_number).setVisibility(View.INVISIBLE);
            completeView.setVisibility(View.INVISIBLE);
        } else if (lamps.size() > 0) {
            findViewById2(R.id.ll_number).setVisibility(View.VISIBLE);
            if (lamps.size() >= 6) {
                findViewInActivity(findViewById2(R.id.ll_number), R.id.tv_tip001).setVisibility(View.INVISIBLE);
                completeView.setVisibility(View.VISIBLE);
            } else {
                findViewInActivity(findViewById2(R.id.ll_number), R.id.tv_tip001).setVisibility(View.VISIBLE);
                completeView.setVisibility(View.INVISIBLE);
            }
        } else {
            findViewById2(R.id.ll_number).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * In edit mode only the host tip changes: it is shown when lamps exist, and the count area is
     * left as it is. Outside edit mode the host tip is hidden and the count area follows the same
     * rules as updateNumberTip.
     */
    private void updateHostTip() {
        if (editMode) {
            tipLayout.setVisibility(lamps.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        } else {
            tipLayout.setVisibility(View.INVISIBLE);
            if (lamps.size() > 0) {
                findViewById2(R.id.ll_number).setVisibility(View.VISIBLE);
                if (lamps.size() >= 6) {
                    findViewInActivity(findViewById2(R.id.ll_number), R.id.tv_tip001).setVisibility(View.INVISIBLE);
                    completeView.setVisibility(View.VISIBLE);
                } else {
                    findViewInActivity(findViewById2(R.id.ll_number), R.id.tv_tip001).setVisibility(View.VISIBLE);
                    completeView.setVisibility(View.INVISIBLE);
                }
            } else {
                findViewById2(R.id.ll_number).setVisibility(View.INVISIBLE);
            }
        }
    }

    final void goHome() {
        jumpedHome = true;
        // The first-entry flag defaults to true. On that first pass it is cleared and the current
        // lamp count is sent to analytics, so the count is recorded once while the stored flag
        // stays false.
        boolean showGuide = (Boolean) SharedPrefs.getSharedValue(app, "firstEnterHome", true);
        if (showGuide) {
            SharedPrefs.putSharedValue(app, "firstEnterHome", false);
            AnalyticsUtil.recordFirstLampCount(activity, lampAdapter.getCount());
        }
        Intent intent = new Intent(activity, HomeActivity.class);
        // Starts the home screen with isFromGroupManger set, then finishes this one.
        intent.putExtra("isFromGroupManger", true);
        startActivity(intent);
        app.setHomeJump(true);
        activity.finish();
    }

    /**
     * Marks every lamp as enabled, which makes it selectable, without changing its selected flag.
     * It then shows the host tip when the list is not empty.
     */
    private void selectAll() {
        final List<LightInfo> adapterLamps = lampAdapter.getAllData();
        for (LightInfo light : adapterLamps) {
            light.setEnabled(true);
        }
        lampAdapter.notifyDataSetChanged();
        tipLayout.setVisibility(adapterLamps.size() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Clears both the enabled and the selected flags on every lamp, so no lamp can be toggled
     * until edit mode is entered again.
     */
    final void deselectAll() {
        for (LightInfo light : lampAdapter.getAllData()) {
            light.setEnabled(false);
            light.setSelected(false);
        }
        lampAdapter.notifyDataSetChanged();
        tipLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Rebuilds selectedIds from the lamps currently selected and returns if there are none. For
     * each id it builds an LED_Delete control from the first lamp with that MAC and its
     * lightIndex. The lamps are removed locally before the command is sent. For example, with
     * A(1), B(2) and C(3) where A and C are selected, two controls are sent and the grid is left
     * showing B.
     */
    final void sendDeleteLamps(int position) {
        selectedIds.clear();
        final List<LightInfo> adapterLamps = lampAdapter.getAllData();
        for (LightInfo lightInfo : adapterLamps) {
            if (lightInfo.getSelected()) {
                selectedIds.add(lightInfo.getMacAddress());
            }
        }
        if (selectedIds.size() == 0) {
            return;
        }
        List<LedControl> ledList = new ArrayList<>();
        for (int i = 0; i < selectedIds.size(); i++) {
            for (LightInfo l : adapterLamps) {
                if (l.getMacAddress().equals(selectedIds.get(i))) {
                    LedControl mesh = new LedControl();
                    mesh.setType(EnumBox.eLEDControlType.LED_Delete);
                    mesh.setMacAddr(l.getMacAddress());
                    mesh.setLedId(l.getLightIndex());
                    ledList.add(mesh);
                    break;
                }
            }
        }
        removeSelectedLamps();
        boxController.sendLampList(ledList);
    }

    private void handleResponse(ApiResponse<TypeStatus> r) {
        final int cmd = r.getData().getType();
        if (cmd == EnumBox.eLEDControlType.LED_Delete.value() || cmd == EnumBox.eLEDControlType.LED_ON_OFF.value()
                || cmd != ByteCodes.Mode3) {
        }
    }

    //region 协议

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntity(ProtocolEntity entity) {
        // Returns early when app.alwaysTrue rejects the entity.
        if (!app.alwaysTrue(entity)) {
            return;
        }
        final byte cmd = entity.getCmd();
        final byte subCmd = entity.getSubCmd();
        byte[] body = entity.getBody();

        //region 控制指令响应
        do {
            // Only the Kind2 command is handled: sub-command Mode6 carries a TypeStatus reply, and
            // Mode1 carries the lamp list.
            if (cmd != ByteCodes.Kind2) {
                break;
            }
            if (subCmd == ByteCodes.Mode6) {
                handleResponse(JsonUtil.getInstance().fromBytesResponse(body, new LightGroupResponseTypeTokenT(this)));
            } else if (subCmd == ByteCodes.Mode1) {
                // An absent body is ignored and leaves the current list as it is.
                if (app.isBytesAbsent(body)) {
                    break;
                }
                ApiResponse<LedListResponse> response = JsonUtil.getInstance().fromBytesResponse(body, new LightGroupResponseTypeTokenO(this));
                LedListResponse ledListEntity = response.getData();
                if (ledListEntity.getType() != listType.value()) {
                    break;
                }
                List<MeshNode> ledLists = ledListEntity.getList();
                // An empty list clears both the screen list and the adapter, refreshes the layout
                // and leaves edit mode.
                if (ledLists == null || ledLists.size() == 0) {
                    lamps.clear();
                    lampAdapter.clear();
                    updateHostTip();
                    updateListLayout();
                    //调整布局
                    setEditMode(false);
                    break;
                }
                // Turns each MeshNode into a LightInfo, with the node id becoming the lamp's
                // lightIndex.
                List<LightInfo> allMesh = new ArrayList<>();
                for (MeshNode mesh : ledLists) {
                    final LightInfo light = new LightInfo();
                    light.setType(listType.value());
                    light.setLightIndex(mesh.getId());
                    light.setOnoffStatus(mesh.getStatus());
                    light.setMacAddress(mesh.getMacAddr());
                    light.setMeshAddress(mesh.getMeshAddr());
                    light.setMaster(mesh.getMaster());
                    allMesh.add(light);
                }
                // While editing, only lamps already on screen whose MAC is in the reply are kept,
                // and they are updated in place so their enabled and selected flags survive. New
                // lamps in the reply are not added until edit mode ends. For example, a screen
                // with A and B and a reply with A and C leaves only A, carrying its new values.
                if (editMode) {
                    if (allMesh != null && allMesh.size() > 0) {
                        final List<LightInfo> tmpLamps = new ArrayList<LightInfo>();
                        for (LightInfo mesh : allMesh) {
                            LightInfo light = findMatchingLamp(mesh);
                            if (light != null) {
                                tmpLamps.add(light);
                            }
                        }
                        lamps.clear();
                        lamps.addAll(tmpLamps);
                        sortLamps();
                        lampAdapter.clear();
                        lampAdapter.addAll(lamps);
                    } else {//如果编辑模式, 那么需要删除所有的数据
                        lamps.clear();
                        lampAdapter.clear();
                    }
                } else {
                    // Outside edit mode the list is cleared first, so updateExistingLamp only
                    // matches entries already added from this same reply. A repeated MAC collapses
                    // to one entry holding the later values: a reply of A with index 1 and then A
                    // with index 3 gives a single A with index 3. Every entry is a fresh object
                    // with default flags.
                    lamps.clear();
                    lampAdapter.clear();
                    if (allMesh != null && allMesh.size() > 0) {
                        for (LightInfo mesh : allMesh) {
                            if (!updateExistingLamp(mesh)) {
                                lamps.add(mesh);
                            }
                        }
                        sortLamps();
                        lampAdapter.addAll(lamps);
                    }
                }
                // Both refreshes run after any change that reaches this point, so the buttons
                // follow the new count.
                updateHostTip();
                updateListLayout();
            }
        } while (false);
    }

    /**
     * Sticky with high priority, so a connection event posted before this screen subscribed is
     * still handled once. Removing the sticky event stops it from being delivered again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1000)
    public void onInnerCommonEvent(BoxEvent entity) {
        if (entity != null) {
            app.removeSticky(entity);
            LogUtil.logError(className,"当前中控的状态是==="+"entity.getEventType()="+entity.getEventType());
            if (entity.getEventType() == BoxEvent.TYPE_BOX_CONN_OK) {
                LogUtil.logError(className,"当前中控的状态是==="+"InnerCommonEvent.EventType_Box_Conn_Ok");
                // Once the box connects, the list is requested straight away, without the login
                // check used on entry.
                boxController.sendListType(listType);
            }
            if (entity.getEventType() == BoxEvent.TYPE_BOX_CONN_FAILED) {
                // The failure screen opens only when the home screen is not on the stack and the
                // current activity is not already the failure screen. It carries the event's
                // message.
                if (app.getActivityStack().findActivity(HomeActivity.class) == null) {
                    Activity activity = app.getActivityStack().currentActivity();
                    if (activity != null && !activity.getComponentName().getClassName().equalsIgnoreCase(BoxFailConnectActivity.class.getName())) {
                        Intent intent = new Intent(this.activity, BoxFailConnectActivity.class);
                        intent.putExtra("msg", entity.getMessage());
                        this.activity.startActivity(intent);
                    }
                }
            }
        }
    }
    //endregion

    private void removeSelectedLamps() {
        final List<LightInfo> adapterLamps = this.lampAdapter.getAllData();
        List<LightInfo> tmpLamps = new ArrayList<>();
        for (int i = 0; i < selectedIds.size(); i++) {
            for (int j = 0; j < adapterLamps.size(); j++) {
                LightInfo light = adapterLamps.get(j);
                if (light.getMacAddress().equals(selectedIds.get(i))) {
                    tmpLamps.add(adapterLamps.get(j));
                    break;
                }
            }
        }
        for (LightInfo l : tmpLamps) {
            this.lamps.remove(l);
        }
        lampAdapter.clear();
        lampAdapter.addAll(this.lamps);
        lampAdapter.notifyDataSetChanged();
        updateHostTip();
        updateListLayout();
    }

    /**
     * At six or more lamps, the list gets a 75dp bottom margin to make room for the complete
     * button, which is hidden when opened from settings. The add button is hidden and delete is
     * shown. Below six, the margin returns to 0, complete is hidden, and the add and delete
     * buttons show only when at least one lamp exists. The recycler view's layout params must be
     * RelativeLayout params for the casts to work.
     */
    private void updateListLayout() {
        updateSkipButton();
        int bottomMargin;
        if (this.lamps.size() >= 6) {
            if (fromSetting) {
                completeView.setVisibility(View.INVISIBLE);
            } else {
                completeView.setVisibility(View.VISIBLE);
            }
            bottomMargin = (DensityUtil.dpToPx(activity, 75.0F));
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            p.bottomMargin = bottomMargin;
            recyclerView.setLayoutParams(p);
            addOrCompleteView.setVisibility(View.INVISIBLE);
            if (deleteView.getVisibility() == View.INVISIBLE) {
                deleteView.setVisibility(View.VISIBLE);
            }
        } else {
            //底部按钮不显示, 那么需要重置list的大小
            bottomMargin = 0;
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            p.bottomMargin = bottomMargin;
            recyclerView.setLayoutParams(p);
            completeView.setVisibility(View.INVISIBLE);

            addOrCompleteView.setText(resources.getString(R.string.add_new_lamp));
            if (this.lamps.size() == 0) {
                addOrCompleteView.setVisibility(View.INVISIBLE);
                if (deleteView.getVisibility() == View.VISIBLE) {
                    deleteView.setVisibility(View.INVISIBLE);
                }

            } else {
                addOrCompleteView.setVisibility(View.VISIBLE);
                if (deleteView.getVisibility() == View.INVISIBLE) {
                    deleteView.setVisibility(View.VISIBLE);
                }
            }

        }
    }


    /**
     * Lamps with an index of 0 or more are sorted in ascending order, and those with a negative
     * index follow in their earlier order. For example, indexes [3, -1, 1, -2] become [1, 3, -1,
     * -2].
     */
    public void sortLamps() {
        List<LightInfo> tmpLamps = new ArrayList<>();
        //过滤出index大于等于0的灯组
        for (LightInfo light : this.lamps) {
            if (light.getLightIndex() >= 0) {
                tmpLamps.add(light);
            }
        }
        Collections.sort(tmpLamps, new PositionComparator());
        for (LightInfo light : this.lamps) {
            if (light.getLightIndex() < 0) {
                tmpLamps.add(light);
            }
        }
        this.lamps.clear();
        this.lamps.addAll(tmpLamps);
    }

    /**
     * Finds the first lamp in lamps whose MAC equals the source's and copies the index, on/off
     * status, mesh address and master flag onto it; other fields are kept. Returns that lamp, or
     * null when none matches. Every lamp in lamps needs a non-null MAC for the comparison.
     */
    public LightInfo findMatchingLamp(LightInfo sourceLamp) {
        final String macAddress = sourceLamp.getMacAddress();
        LightInfo resultLamp = null;
        for (LightInfo light : this.lamps) {
            if (!light.getMacAddress().equals(macAddress)) {
                continue;
            }
            light.setLightIndex(sourceLamp.getLightIndex());
            light.setOnoffStatus(sourceLamp.getOnoffStatus());
            light.setMeshAddress(sourceLamp.getMeshAddress());
            light.setMaster(sourceLamp.getMaster());
            resultLamp = light;
            break;
        }
        return resultLamp;
    }

    /**
     * Updates the first lamp with the same MAC in the same way as findMatchingLamp, but only
     * reports whether one was found.
     */
    public boolean updateExistingLamp(LightInfo sourceLamp) {
        final String macAddress = sourceLamp.getMacAddress();
        boolean found = false;
        for (LightInfo light : this.lamps) {
            if (!light.getMacAddress().equals(macAddress)) {
                continue;
            }
            light.setLightIndex(sourceLamp.getLightIndex());
            light.setOnoffStatus(sourceLamp.getOnoffStatus());
            light.setMeshAddress(sourceLamp.getMeshAddress());
            light.setMaster(sourceLamp.getMaster());
            found = true;
            break;
        }
        return found;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from another screen (such as adding lamps): the list is asked for again once logged in,
        // however the screen was entered.
        if (paused && app.isLoginSuccess()) {
            boxController.sendListType(listType);
        }
        // Cleared after the check, so only a resume that follows a pause sends the request.
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Subscribe
    public void onLightSetIndexEvent(ReadOnlyIntPair entity) {
        // Events that arrive while another screen is in front are dropped.
        if (paused) {
            return;
        }
        lightSetIndex = entity.first;
        showIndexPicker(entity);
    }

    private void ensureController() {
        if (boxController == null) {
            boxController = new LampCommander(app);
        }
    }

    /**
     * Collects the distinct positive indexes already used, so 0 and negative values count as free.
     * With six in use, a toast is shown instead of the picker. Otherwise the free values from 1 to
     * 6 are listed in ascending order; for example, used {2, 5} gives [1, 3, 4, 6]. The array size
     * is 6 minus the used count, which matches the fill loop only while every used index lies
     * between 1 and 6.
     */
    private void showIndexPicker(ReadOnlyIntPair entity) {
        List<Integer> usedIndexes = new ArrayList<>();
        for (int i = 0; i < lamps.size(); i++) {
            int index = this.lamps.get(i).getLightIndex();
            if (index > 0 && !usedIndexes.contains(index)) {
                usedIndexes.add(index);
            }
        }
        int availableCount = 6 - usedIndexes.size();
        if (availableCount <= 0) {
            ToastUtils.showToastAlways(app, this.resources.getString(R.string.lamp_has_max));
            return;
        }
        int availableIndex = 0;
        int[] availableIndexes = new int[availableCount];
        for (int i = 1; i <= 6; i++) {
            if (usedIndexes.contains(i)) {
                continue;
            }
            availableIndexes[availableIndex] = i;
            availableIndex++;
        }
        new IndexSetDialog.Builder(activity)
                .setClearListener(new LightGroupEmptyCallback(this))
                .setConfirmListener(new LightGroupSetNoCallback(this, entity))
                .create(availableIndexes).show();
    }

    @Subscribe
    public void onLightOnOffEvent(LampStatusChangeEvent entity) {
        // Events that arrive while another screen is in front are dropped.
        if (paused) {
            return;
        }
        // The event position indexes into lamps, not into the adapter data.
        this.selectedIndex = entity.position;
        this.lampStatus = entity.status;

        List<LedControl> controls = new ArrayList<>();
        LedControl control = new LedControl();
        control.setType(EnumBox.eLEDControlType.LED_ON_OFF);
        control.setLedId(this.lamps.get(this.selectedIndex).getLightIndex());
        control.setMacAddr(this.lamps.get(this.selectedIndex).getMacAddress());
        // Only the exact Lamp_On value switches the lamp on; any other status value is sent as
        // off.
        EnumBox.eLampStatus lampStatus = this.lampStatus == EnumBox.eLampStatus.Lamp_On.value() ? EnumBox.eLampStatus.Lamp_On : EnumBox.eLampStatus.Lamp_Off;
        control.setLedSwitch(lampStatus);
        controls.add(control);
        boxController.sendLampList(controls);
    }

    /**
     * Passes the lightIndex of every lamp except those at -1 as the "useIdList" int array. The
     * extra is left out entirely when no lamp qualifies.
     */
    public void openAddLamp() {
        Intent intent = new Intent(this.activity, AddNewLampActivity.class);
        List<Integer> controllList = new ArrayList<>();
        for (int i = 0; i < lamps.size(); i++) {
            if (lamps.get(i).getLightIndex() != -1) {
                controllList.add(lamps.get(i).getLightIndex());
            }
        }
        int[] controllers = null;
        if (controllList != null && controllList.size() > 0) {
            controllers = new int[controllList.size()];
            for (int i = 0; i < controllList.size(); i++) {
                controllers[i] = controllList.get(i);
            }
        }
        if (controllers != null) {
            intent.putExtra("useIdList", controllers);
        }
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
        // Posts false to match the sticky true posted in initData.
        EventBus.getDefault().postSticky(new ReadOnlyBoolHolder(false));
        Activity activity = app.getActivityStack().findActivity(HomeActivity.class);
        // Hands the final list to the application and posts a VoidEvent.
        app.setDevices(lamps);
        app.postEvent(new VoidEvent());
        // Lamp state is reset only when this screen did not go home and no home screen is on the
        // stack.
        if (!jumpedHome && activity == null) {
            app.resetLampState();
        }
    }

    /**
     * Raw comparator that casts both arguments to LightInfo and orders them by ascending
     * lightIndex, using the difference of the two indexes.
     */
    class PositionComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByPosition(((LightInfo) lhs), ((LightInfo) rhs));
        }

        public int compareByPosition(LightInfo lhs, LightInfo rhs) {
            return lhs.getLightIndex() - rhs.getLightIndex();
        }
    }

}
