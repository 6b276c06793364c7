/*
 * Drives up to six lamps by hand: a color grid with one row per color and one column per lamp
 * sends a color to a lamp, and six slot views toggle a lamp on or off and show its state. The lamp
 * list comes from the app's device list on a VoidEvent, or from a lamp-list reply parsed in
 * onProtocolEntity, and refreshLamps redraws the grid and the slots from it. Commands go out
 * through LampCommander. Their replies arrive later in onProtocolEntity, where handleControlResult
 * matches each one to its request through selectedIndex, pendingLampIndex and pendingStatus, which
 * the senders set first. Manual mode is opened before the first color is sent and closed when the
 * fragment is hidden, and each lamp's chosen color row is kept in SharedPrefs under its MAC
 * address.
 */
package com.pd.plugin.pd.led.addcenter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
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
import com.pd.plugin.pd.led.adapter.ManualColorAdapter;
import com.pd.plugin.pd.led.control.LampCommander;
import com.pd.plugin.pd.led.event.FinalBoolHolder;
import com.pd.plugin.pd.led.event.VoidEvent;
import com.pd.plugin.pd.led.protocol.LightInfo;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.AnalyticsUtil;
import com.pd.plugin.pd.led.util.BottomSpacingItemDecoration;
import com.pd.plugin.pd.led.util.DensityUtil;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.LogUtil;
import com.pd.plugin.pd.led.util.SharedPrefs;
import com.pd.plugin.pd.led.util.ToastUtils;
import com.pd.plugin.pd.led.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManualFragment extends BaseFragment implements View.OnClickListener {

    private EasyRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Package-private so ColorFillTask can fill the grid before any lamp list is known.
     */
    ManualColorAdapter colorAdapter;
    private LampCommander manualController;
    /**
     * Zero-based slot of the last color or switch command; the color reply uses it to pick which
     * slot to repaint.
     */
    private int selectedIndex;
    /**
     * Status the toggled lamp takes if the pending on/off reply reports success.
     */
    private int pendingStatus;
    /**
     * Position in lampList of the lamp with an outstanding on/off command; -1 means none is
     * pending.
     */
    private int pendingLampIndex = -1;
    private View indexBox1, indexBox2, indexBox3, indexBox4, indexBox5, indexBox6;
    private ImageView indexImage1, indexImage2, indexImage3, indexImage4, indexImage5,
            indexImage6;
    private TextView indexText1, indexText2, indexText3, indexText4, indexText5,
            indexText6;

    /**
     * Row of the last tapped grid cell, set by ItemClickHandler; it indexes both COLOR_IDS and
     * LIGHT_DRAWABLES.
     */
    int selectedColorIndex;
    //真实手灯列表
    private List<LightInfo> lampList = new ArrayList<LightInfo>();
    /**
     * Lamp-list replies are used only when their type equals this value, and lamps built from them
     * are stamped with it.
     */
    private final EnumBox.eLEDListType ledListType = EnumBox.eLEDListType.Added;
    private final int statusOn = EnumBox.eLampStatus.Lamp_On.value();
    private final int statusOff = EnumBox.eLampStatus.Lamp_Off.value();
    private final int statusOffline = EnumBox.eLampStatus.Lamp_Offline.value();
    /**
     * One entry per grid row, in the same order as LIGHT_DRAWABLES, so one index picks both the
     * color and the icon. The last entry paints cells that have no lamp.
     */
    public static final int[] COLOR_IDS = {android.R.color.white,
            R.color.color_fe0100,
            R.color.color_fe8500,
            R.color.color_fff200,
            R.color.color_65e335,
            R.color.color_00ffff,
            R.color.color_00b9ed,
            R.color.color_9301e1,
            R.color.color_222222};

    public static final int[] LIGHT_DRAWABLES = {R.drawable.light_white,
            R.drawable.light_red,
            R.drawable.light_orange,
            R.drawable.light_yellow,
            R.drawable.light_green,
            R.drawable.light_cyan,
            R.drawable.light_blue,
            R.drawable.light_purple,
            R.drawable.light_black};


    @Override
    public int getLayoutId() {
        return R.layout.fragment_manual;
    }

    public static ManualFragment newInstance() {
        return new ManualFragment();
    }

    /**
     * Caches the grid and the six slot containers, icons and labels; every other method that
     * touches these fields needs this to have run first.
     */
    @Override
    protected void initViews() {
        recyclerView = (EasyRecyclerView) findView(R.id.easy_recylerview);

        // 索引
        indexBox1 = findView(R.id.index_1);
        indexBox2 = findView(R.id.index_2);
        indexBox3 = findView(R.id.index_3);
        indexBox4 = findView(R.id.index_4);
        indexBox5 = findView(R.id.index_5);
        indexBox6 = findView(R.id.index_6);

        indexImage1 = (ImageView) findView(R.id.iv_index_1);
        indexImage2 = (ImageView) findView(R.id.iv_index_2);
        indexImage3 = (ImageView) findView(R.id.iv_index_3);
        indexImage4 = (ImageView) findView(R.id.iv_index_4);
        indexImage5 = (ImageView) findView(R.id.iv_index_5);
        indexImage6 = (ImageView) findView(R.id.iv_index_6);

        indexText1 = (TextView) findView(R.id.tv_index_1);
        indexText2 = (TextView) findView(R.id.tv_index_2);
        indexText3 = (TextView) findView(R.id.tv_index_3);
        indexText4 = (TextView) findView(R.id.tv_index_4);
        indexText5 = (TextView) findView(R.id.tv_index_5);
        indexText6 = (TextView) findView(R.id.tv_index_6);

    }

    @Override
    protected void initData() {
        markEventBusOnCreate();

        colorAdapter = new ManualColorAdapter(activity);

        // Six columns, one per lamp slot, so each grid column addresses lamp column+1 and each row
        // is one color.
        layoutManager = new GridLayoutManager(activity, 6);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(colorAdapter);
        recyclerView.addItemDecoration(new BottomSpacingItemDecoration(DensityUtil.dpToPx(activity, 0.0F)));

        // Posted rather than run directly, so the initial fill runs later from the view's queue on
        // the UI thread.
        recyclerView.post(new ColorFillTask(this));

        manualController = new LampCommander(app);
    }

    /**
     * Sticky subscriber that removes the held event once it has been received.
     */
    @Subscribe(sticky = true, priority = 300)
    public void onLoginStatusEvent(FinalBoolHolder holder) {
        app.removeSticky(holder);
    }

    /**
     * Needs the slot views from initViews and the adapter created in initData.
     */
    @Override
    protected void initListeners() {
        indexBox1.setOnClickListener(this);
        indexBox2.setOnClickListener(this);
        indexBox3.setOnClickListener(this);
        indexBox4.setOnClickListener(this);
        indexBox5.setOnClickListener(this);
        indexBox6.setOnClickListener(this);

        colorAdapter.setOnItemClickListener(new ItemClickHandler(this));

    }

    /**
     * Maps a grid column from ItemClickHandler to a one-based lamp id: columns 1 to 5 become lamps
     * 1 to 5 and column 0 becomes lamp 6. Column 1 takes the default 0, then 1 after the
     * increment; column 3 gives 2, then 3.
     */
    void applyColorToIndex(int position, int color) {
        int index = 0;
        switch (position) {
            case 0:
                index = 5;
                break;
            case 2:
                index = 1;
                break;
            case 3:
                index = 2;
                break;
            case 4:
                index = 3;
                break;
            case 5:
                index = 4;
                break;
            default:
                break;
        }
        index++;
        sendLampColor(index, color);
    }

    /**
     * Looks up the lamp by its light index and remembers its MAC. Only on or off counts as usable;
     * any other status, such as offline, blocks the command.
     */
    private void sendLampColor(int lampId, int color) {
        boolean isLampExist = false;
        String mac = null;
        boolean isLampOpen = false;
        for (LightInfo light : lampList) {
            if (light.getLightIndex() == lampId) {
                isLampExist = true;
                mac = light.getMacAddress();
                if (light.getOnoffStatus() == statusOn || light.getOnoffStatus() == statusOff) {
                    isLampOpen = true;
                }
                break;
            }
        }

        // The checks run in this order: lamp present, login, app-wide lamp status, then this
        // lamp's status. Each failure shows a toast and sends nothing.
        if (!isLampExist) {
            ToastUtils.showToastAlways(app, resources.getString(R.string.operate_no_lamp_tip));
            return;
        }

        if (!app.isLoginSuccess()) {
            ToastUtils.showToastAlways(app, resources.getString(R.string.try_open_lamp));
            return;
        }

        if (app.getLampStatus() == app.lampOffline) {
            ToastUtils.showToastAlways(app, resources.getString(R.string.try_open_lamp));
            return;
        }

        if (!isLampOpen) {
            ToastUtils.showToastAlways(app, resources.getString(R.string.try_open_lamp));
            return;
        }

        // Manual mode is opened once, before the first color; onResumeChanged clears the flag when
        // it sends Close, so the next color reopens the mode.
        if (!manualModeOpen) {
            AnalyticsUtil.recordManual(activity);
            manualModeOpen = true;
            manualController.sendManualMode(EnumBox.eManualType.Open);
        }

        // Stored zero-based so handleControlResult can repaint this slot when the LED_Color reply
        // succeeds.
        selectedIndex = lampId - 1;
        // Splits the ARGB int into 0 to 255 channels; for example 0xFF336699 gives red 51, green
        // 102 and blue 153.
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // This local list shadows the lampList field, which this method does not change.
        List<LedControl> lampList = new ArrayList<LedControl>();
        LedControl led = new LedControl();
        led.setType(EnumBox.eLEDControlType.LED_Color);
        led.setLedId(lampId);
        led.setMacAddr(mac);
        led.setRed(red);
        led.setGreen(green);
        led.setBlue(blue);
        lampList.add(led);
        manualController.sendLampSetting(lampList);
    }

    /**
     * 0 until the first visibility change, 1 while visible, 2 while hidden; the manual-mode reply
     * uses it to choose its log message.
     */
    private int visibilityState;
    /**
     * manualModeOpen records that Open was sent and Close has not followed it. manualSwitchPending
     * lets only the next manual-mode reply after a visibility change be logged.
     */
    private boolean manualModeOpen, manualSwitchPending;

    /**
     * When the fragment becomes visible and the user is logged in, it asks for the Added lamp
     * list, whose reply comes back as the Kind2/Mode1 case below. When the fragment is hidden with
     * manual mode open, it sends Close.
     */
    @Override
    public void onResumeChanged(boolean visible, boolean isForeground) {
        super.onResumeChanged(visible, isForeground);
        if (visible) {
            visibilityState = 1;
            if (app.isLoginSuccess()) {
                manualController.sendListType(EnumBox.eLEDListType.Added);
            }
        } else {
            visibilityState = 2;
        }
        if (app.isLoginSuccess()) {
            manualSwitchPending = true;
            if (manualModeOpen && visibilityState == 2) {
                manualController.sendManualMode(EnumBox.eManualType.Close);
                manualModeOpen = false;
            }
        }
    }

    /**
     * No thread mode is given, so this runs on the thread that posts the event, unlike
     * onProtocolEntity, which is forced onto the main thread.
     */
    @Subscribe
    public void onLampChangeEvent(VoidEvent event) {
        // Cleared first, so mergeLamp only folds duplicates within the new list: a later device
        // with the same mesh address copies its light index onto the earlier entry instead of
        // being added.
        lampList.clear();
        ArrayList<LightInfo> list = app.getDevices();
        // An empty or null device list leaves lampList empty, so refreshLamps shows every grid
        // cell in the last color and every slot as empty.
        if (list == null || list.size() <= 0) {

        } else {
            for (LightInfo light : list) {
                if (!mergeLamp(light)) {
                    lampList.add(light);
                }
            }
        }

        refreshLamps();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntity(ProtocolEntity entity) {
        if (!app.alwaysTrue(entity)) return;

        // Dispatch is by command and subcommand; any pair not matched below is ignored.
        byte cmd = entity.getCmd();
        byte subCmd = entity.getSubCmd();

        byte[] body = entity.getBody();

        if (cmd == ByteCodes.Kind3) {
            // Bodies that isBytesAbsent reports are dropped before parsing.
            if (app.isBytesAbsent(body)) return;

            // Reply to a manual-mode Open or Close, parsed with the ManualResponseCallback type
            // token.
            if (subCmd == ByteCodes.Mode7) {
                JsonUtil gson = JsonUtil.getInstance();
                final ApiResponse response = gson.fromBytesResponse(body,
                        new ManualResponseCallback(this));

                if (visibilityState == 1) {
                    if (response.isSuccess()) {
                    }
                } else if (visibilityState == 2) {
                }

                // Logs once per visibility change: on success, the message depends on
                // visibilityState (1 means Open succeeded, otherwise Close did); on failure, the
                // reply's own message is logged.
                if (manualSwitchPending) {
                    manualSwitchPending = false;
                    LogUtil.logDebug(
                            tag,
                            response.isSuccess() == true ? (visibilityState == 1 ? "开启手动模式成功"
                                    : "关闭手动模式成功")
                                    : response.getMsg());
                }
            }
        } else if (cmd == ByteCodes.Kind2) {

            if (app.isBytesAbsent(body)) return;

            // Live lamp list; only lists of the Added type replace lampList.
            if (subCmd == ByteCodes.Mode1) { //led实时列表
                JsonUtil gson = JsonUtil.getInstance();
                final ApiResponse<LedListResponse> response = gson
                        .fromBytesResponse(body,
                                new LedListTypeToken(this));
                LedListResponse data = response.getData();
                if (data.getType() == ledListType.value()) {
                    lampList.clear();
                    List<MeshNode> meshlist = data.getList();

                    // Each mesh node becomes a LightInfo: its id becomes the light index, and its
                    // status, MAC and mesh address are copied across.
                    ArrayList<LightInfo> list = new ArrayList<LightInfo>();
                    for (MeshNode mesh : meshlist) {
                        LightInfo led = new LightInfo();
                        led.setType(ledListType.value());
                        led.setLightIndex(mesh.getId());
                        led.setOnoffStatus(mesh.getStatus());
                        led.setMacAddress(mesh.getMacAddr());
                        led.setMeshAddress(mesh.getMeshAddr());
                        list.add(led);
                    }
                    if (list == null || list.size() <= 0) {

                    } else {
                        // Same merge as onLampChangeEvent: a node whose mesh address is already in
                        // lampList only updates that entry's light index.
                        for (LightInfo light : list) {
                            if (!mergeLamp(light)) {
                                lampList.add(light);
                            }
                        }
                    }

                    // The merged list is handed to the app before the redraw, so later VoidEvent
                    // rebuilds start from it.
                    app.setDevices(lampList);
                    refreshLamps();
                }
            } else if (subCmd == ByteCodes.Mode6) {
                final ApiResponse<TypeStatus> response = JsonUtil.getInstance()
                        .fromBytesResponse(body,
                                new TypeStatusTypeToken(this));

                handleControlResult(response);
            }
        }
    }

    /**
     * Matches a control reply to the request recorded when it was sent. A color success repaints
     * slot selectedIndex with the row current when the reply arrives, and also saves that row.
     */
    private void handleControlResult(ApiResponse<TypeStatus> response) {
        TypeStatus data = response.getData();
        int type = data.getType();
        boolean success = response.isSuccess();

        if (type == EnumBox.eLEDControlType.LED_Color.value()) { // 灯色修改
            if (success) {
                resetSelectedIndex(selectedIndex);
            } else {
                ToastUtils.showToastAlways(app, "设置单灯的rgb失败");
            }
        } else if (type == EnumBox.eLEDControlType.LED_ON_OFF.value()) { // 灯开关
            // Applies only while a toggle is pending and the pending lamp's add status equals the
            // Added list type. pendingLampIndex is cleared only when that check passes.
            if (pendingLampIndex != -1) {
                if (lampList.get(pendingLampIndex).getAddStatus() == ledListType.value()) {
                    if (success) {
                        // pendingStatus was set to the opposite of the lamp's status at click
                        // time, so success flips the stored status and redraws its slot.
                        lampList.get(pendingLampIndex).setOnoffStatus(pendingStatus);
                        updateLampView(lampList.get(pendingLampIndex));
                        ToastUtils.showToast(app, "开关成功,index==" + selectedIndex);
                    } else {
                        ToastUtils.showToast(app, "开关失败,index==" + selectedIndex);
                    }
                    pendingLampIndex = -1;
                }
            }
        }
    }

    /**
     * Redraws from lampList: slots are reset to empty, then the 54 grid cells are recomputed and
     * each known lamp's slot is drawn again.
     */
    private void refreshLamps() {
        resetIndexViews();

        ArrayList<Integer> tempLampList = new ArrayList<Integer>();

        //定义一个SparseArray，是否离线
        SparseArray<Boolean> tempLampList1 = new SparseArray<>();

        // With a duplicate light index, the existence check below finds the first entry, but the
        // offline flag comes from the last one put.
        for (LightInfo light : lampList) {
            tempLampList.add(light.getLightIndex());
            tempLampList1.put(light.getLightIndex(),
                    light.getOnoffStatus() == statusOffline ? true : false);
        }

        Integer[] mColors = new Integer[LIGHT_DRAWABLES.length * 6];
        int i = 0;
        for (int row = 0; row < LIGHT_DRAWABLES.length; row++) {
            for (int column = 0; column < 6; column++) {
                boolean isOffline = false;
                boolean isExist = false;
                for (Integer integer : tempLampList) {
                    // Cell (row, column) belongs to lamp column+1. For example, if only lamp 3 is
                    // known and online, column 2 of every row shows that row's color, and all
                    // other cells show the last COLOR_IDS entry.
                    if (integer == column + 1) {
                        isExist = true;
                        isOffline = tempLampList1.get(integer);
                        break;
                    }
                }

                if (!isExist) {
                    mColors[i] = COLOR_IDS[COLOR_IDS.length - 1];
                } else {
                    // Offline lamps grey out their whole column; online or off lamps show the row
                    // color.
                    mColors[i] = isOffline ? R.color.color_808080 : COLOR_IDS[row];
                }
                i++;
            }
        }

        colorAdapter.clear();
        colorAdapter.setColors(mColors);

        for (LightInfo light : lampList) {
            updateLampView(light);
        }
    }

    /**
     * Draws all six slots as empty (grey icon, dark text); updateLampView then overwrites the
     * slots that have a lamp.
     */
    private void resetIndexViews() {
        // 索引图标
        indexImage1.setImageResource(R.drawable.light_grey2);
        indexText1.setTextColor(ContextCompat.getColor(activity, R.color.color_333333));
        indexImage2.setImageResource(R.drawable.light_grey2);
        indexText2.setTextColor(ContextCompat.getColor(activity, R.color.color_333333));
        indexImage3.setImageResource(R.drawable.light_grey2);
        indexText3.setTextColor(ContextCompat.getColor(activity, R.color.color_333333));
        indexImage4.setImageResource(R.drawable.light_grey2);
        indexText4.setTextColor(ContextCompat.getColor(activity, R.color.color_333333));
        indexImage5.setImageResource(R.drawable.light_grey2);
        indexText5.setTextColor(ContextCompat.getColor(activity, R.color.color_333333));
        indexImage6.setImageResource(R.drawable.light_grey2);
        indexText6.setTextColor(ContextCompat.getColor(activity, R.color.color_333333));
    }

    /**
     * Off and any status other than on share the same grey look. An on lamp shows its saved color
     * row, or warm white when drawable is -1 because no color was saved.
     */
    private void updateIndexView(ImageView image, TextView text, int drawable, int index,
            LightInfo light) {
        if (light.getOnoffStatus() == statusOff) {
            image.setImageResource(R.drawable.light_grey1);
            text.setTextColor(ContextCompat.getColor(activity, R.color.color_808080));
        } else if (light.getOnoffStatus() == statusOn) {
            if (drawable != -1) {
                image.setImageResource(drawable);
                text.setTextColor(ContextCompat.getColor(activity, COLOR_IDS[index]));
            } else {
                image.setImageResource(R.drawable.light_warm_white);
                text.setTextColor(ContextCompat.getColor(activity, R.color.color_fcf0c3));
            }
        } else {
            image.setImageResource(R.drawable.light_grey1);
            text.setTextColor(ContextCompat.getColor(activity, R.color.color_808080));
        }
    }

    /**
     * The saved color row is read under the lamp's MAC, with -1 meaning none; index is used by
     * updateIndexView only when a drawable was found.
     */
    private void updateLampView(LightInfo light) {
        String mac = light.getMacAddress();

        Integer index = (Integer) SharedPrefs.getSharedValue(app, mac,
                -1);
        int drawable = -1;
        if (index != -1) {
            drawable = LIGHT_DRAWABLES[index];
        }

        // Light indexes 1 to 6 pick a slot; any other index draws nothing.
        switch (light.getLightIndex() - 1) {
            case 0:
                updateIndexView(indexImage1, indexText1, drawable, index, light);
                break;
            case 1:
                updateIndexView(indexImage2, indexText2, drawable, index, light);
                break;
            case 2:
                updateIndexView(indexImage3, indexText3, drawable, index, light);
                break;
            case 3:
                updateIndexView(indexImage4, indexText4, drawable, index, light);
                break;
            case 4:
                updateIndexView(indexImage5, indexText5, drawable, index, light);
                break;
            case 5:
                updateIndexView(indexImage6, indexText6, drawable, index, light);
                break;

            default:
                break;
        }
    }

    /**
     * Paints the zero-based slot viewId with the color row selectedColorIndex, then stores that
     * row under the matching lamp's MAC so updateLampView can redraw it after a refresh.
     */
    private void resetSelectedIndex(int viewId) {
        int imgId = 0, textId = 0;
        switch (viewId) {
            case 0:
                imgId = R.id.iv_index_1;
                textId = R.id.tv_index_1;
                break;
            case 1:
                imgId = R.id.iv_index_2;
                textId = R.id.tv_index_2;
                break;
            case 2:
                imgId = R.id.iv_index_3;
                textId = R.id.tv_index_3;
                break;
            case 3:
                imgId = R.id.iv_index_4;
                textId = R.id.tv_index_4;
                break;
            case 4:
                imgId = R.id.iv_index_5;
                textId = R.id.tv_index_5;
                break;
            case 5:
                imgId = R.id.iv_index_6;
                textId = R.id.tv_index_6;
                break;
            default:
                break;
        }

        // The views are looked up through the activity each time, not taken from the cached slot
        // fields.
        ImageView image = (ImageView) ViewFinder.find(activity, imgId);
        image.setImageResource(LIGHT_DRAWABLES[selectedColorIndex]);
        TextView text = (TextView) ViewFinder.find(activity, textId);
        text.setTextColor(ContextCompat.getColor(activity, COLOR_IDS[selectedColorIndex]));
        for (LightInfo light : lampList) {
            if (light.getLightIndex() == viewId + 1) {
                String mac = light.getMacAddress();
                SharedPrefs.putSharedValue(app, mac, selectedColorIndex);
                break;
            }
        }
    }

    /**
     * Returns true when lampList already holds a lamp with the same mesh address; the first such
     * entry takes the incoming light index, and the caller then skips adding the new one.
     */
    public boolean mergeLamp(LightInfo light) {
        int meshAddress = light.getMeshAddress();
        boolean isSame = false;
        for (LightInfo lightI : lampList) {
            if (lightI.getMeshAddress() == meshAddress) {
                lightI.setLightIndex(light.getLightIndex());
                isSame = true;
                break;
            }
        }

        return isSame;
    }

    @Override
    public void onClick(View v) {
        int position = 0;
        boolean isLampExist = false;
        int index = 0;
        // Maps the clicked slot container to a zero-based slot; the lamp for it is the one whose
        // light index is slot+1.
        switch (v.getId()) {
            case R.id.index_1: {
                index = 0;
                break;
            }
            case R.id.index_2: {
                index = 1;
                break;
            }
            case R.id.index_3: {
                index = 2;
                break;
            }
            case R.id.index_4: {
                index = 3;
                break;
            }
            case R.id.index_5: {
                index = 4;
                break;
            }
            case R.id.index_6: {
                index = 5;
                break;
            }
            default:
                break;
        }

        int meshAddress = 0;
        int devType = 0;
        int status = 0;
        for (int i = 0; i < lampList.size(); i++) {
            LightInfo lamp = lampList.get(i);
            if (lamp.getLightIndex() == index + 1) {
                isLampExist = true;
                meshAddress = lamp.getMeshAddress();
                devType = lamp.getMacInt();
                status = lamp.getOnoffStatus();
                // Remembers the list position so the reply handler can find the same entry through
                // pendingLampIndex.
                position = i;
                break;
            }
        }

        // No lamp in this slot: a toast is shown and the slot is redrawn as empty, with its icon
        // and label looked up inside the clicked container.
        if (!isLampExist) {
            ToastUtils.showToastAlways(app, resources.getString(R.string.operate_no_lamp_tip));

            int imgId = 0, textId = 0;
            switch (index) {
                case 0:
                    imgId = R.id.iv_index_1;
                    textId = R.id.tv_index_1;
                    break;
                case 1:
                    imgId = R.id.iv_index_2;
                    textId = R.id.tv_index_2;
                    break;
                case 2:
                    imgId = R.id.iv_index_3;
                    textId = R.id.tv_index_3;
                    break;
                case 3:
                    imgId = R.id.iv_index_4;
                    textId = R.id.tv_index_4;
                    break;
                case 4:
                    imgId = R.id.iv_index_5;
                    textId = R.id.tv_index_5;
                    break;
                case 5:
                    imgId = R.id.iv_index_6;
                    textId = R.id.tv_index_6;
                    break;
                default:
                    break;
            }

            ImageView image = (ImageView) ViewFinder.find(ViewFinder.find(activity,
                    v.getId()), imgId);
            image.setImageResource(R.drawable.light_grey2);
            TextView text = (TextView) ViewFinder.find(ViewFinder.find(activity, v.getId()), textId);
            text.setTextColor(ContextCompat.getColor(activity, R.color.color_333333));

        } else if (status != statusOn && status != statusOff) {
            ToastUtils.showToastAlways(app, resources.getString(R.string.try_open_lamp));
        } else {
            // Records the request before sending: the slot, the list position, and the opposite
            // status as the target (on becomes off, off becomes on). handleControlResult applies
            // them when the LED_ON_OFF reply arrives.
            selectedIndex = index;
            pendingLampIndex = position;

            pendingStatus = status == statusOn ? statusOff : statusOn;

            List<LedControl> lampList = new ArrayList<LedControl>();
            LedControl led = new LedControl();
            led.setType(EnumBox.eLEDControlType.LED_ON_OFF);
            led.setLedId(this.lampList.get(pendingLampIndex).getLightIndex());
            led.setMacAddr(this.lampList.get(pendingLampIndex).getMacAddress());
            led.setLedSwitch(pendingStatus == statusOn ? EnumBox.eLampStatus.Lamp_On
                    : EnumBox.eLampStatus.Lamp_Off);
            lampList.add(led);
            manualController.sendLampSetting(lampList);
        }
    }

}
