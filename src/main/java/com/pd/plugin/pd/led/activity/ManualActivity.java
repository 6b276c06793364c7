/*
 * Runs a manual colour-control screen for up to six lamps, using the app's byte protocol.
 * afterInit turns manual mode on (cmd 3, subCmd 9). A successful answer sends a lamp query (cmd 2,
 * subCmd 16), and its JSON list is merged into lampList by mesh address. onClick toggles a lamp
 * (subCmd 4) and selectLamp sends it an RGB colour (subCmd 6); both find the lamp whose lightIndex
 * equals lampIndex + 1. lampIndex and manualMode are shared state that the reply handler reads
 * when answers arrive, and onDestroy sends mode 2.
 */
package com.pd.plugin.pd.led.activity;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.statusbar.util.StatusBarUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.adapter.ManualColorAdapter;
import com.pd.plugin.pd.led.protocol.ByteUtils;
import com.pd.plugin.pd.led.protocol.LightInfo;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.BottomSpacingItemDecoration;
import com.pd.plugin.pd.led.util.DensityUtil;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.ToastUtils;
import com.pd.plugin.pd.led.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManualActivity extends BaseActivity implements View.OnClickListener {

    private EasyRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private View indexView1;
    private View indexView2;
    private View indexView3;
    private View indexView4;
    private View indexView5;
    private View indexView6;
    private ImageView indexImage1;
    private ImageView indexImage2;
    private ImageView indexImage3;
    private ImageView indexImage4;
    private ImageView indexImage5;
    private ImageView indexImage6;
    //选择的灯位置
    private int lampIndex;
    ManualColorAdapter lampAdapter;
    /**
     * Filled only by subCmd 16 replies and never cleared here. Until the first reply arrives,
     * every lookup ends in the "lamp does not exist" toast.
     */
    private List<LightInfo> lampList = new ArrayList<>();
    /**
     * Last mode sent, 1 for on and 2 for off. The cmd 3 reply is read against it, so a second
     * request sent before the first answer makes both answers read as the later mode.
     */
    private int manualMode;

    /**
     * Eight colour resources, white first, in the same order as lampDrawables, so entry i here
     * pairs with lampDrawables[i].
     */
    public static final int[] lampColors = {
            android.R.color.white,
            R.color.color_e60012,//大红
            R.color.color_f19149,//橙色
            R.color.color_fff100,//淡黄
            R.color.color_32de0a,//绿色
            R.color.color_38c9c9,//青色
            R.color.color_00a0e9,//天蓝
            R.color.color_8957a1,//紫色
    };

    /**
     * Eight icon backgrounds, index-aligned with lampColors.
     */
    public static final int[] lampDrawables = {
            R.drawable.bg_light_white,//白色
            R.drawable.bg_light_red,//大红
            R.drawable.bg_light_orange,//橙色
            R.drawable.bg_light_yellow,//淡黄
            R.drawable.bg_light_green,//绿色
            R.drawable.bg_light_cyan,//青色
            R.drawable.bg_light_blue,//天蓝
            R.drawable.bg_light_purple//紫色
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_manual;
    }

    @Override
    protected void beforeInit() {
        recyclerView = (EasyRecyclerView) findView(R.id.easy_recylerview);
        indexView1 = findView(R.id.index_1);
        indexView2 = findView(R.id.index_2);
        indexView3 = findView(R.id.index_3);
        indexView4 = findView(R.id.index_4);
        indexView5 = findView(R.id.index_5);
        indexView6 = findView(R.id.index_6);

        indexImage1 = (ImageView) findView(R.id.iv_index_1);
        indexImage2 = (ImageView) findView(R.id.iv_index_2);
        indexImage3 = (ImageView) findView(R.id.iv_index_3);
        indexImage4 = (ImageView) findView(R.id.iv_index_4);
        indexImage5 = (ImageView) findView(R.id.iv_index_5);
        indexImage6 = (ImageView) findView(R.id.iv_index_6);
    }

    public void closeLLOnclick(View v) {
        activity.finish();
    }

    @Override
    protected void initData() {
        enableEventBus();
        lampAdapter = new ManualColorAdapter(activity);
        // Grid with six columns, and the decoration adds 0 dp of bottom spacing between items.
        layoutManager = new GridLayoutManager(activity, 6);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(lampAdapter);
        recyclerView.addItemDecoration(new BottomSpacingItemDecoration(DensityUtil.dip2px(activity, 0.0F)));
        // Queued on the view's message queue, so the runnable runs later on the main thread and
        // not inside initData.
        recyclerView.post(new ManualNumberRunnable(this));
        StatusBarUtil.setStatusBar(activity);
    }

    @Override
    protected void afterInit() {
        indexView1.setOnClickListener(this);
        indexView2.setOnClickListener(this);
        indexView3.setOnClickListener(this);
        indexView4.setOnClickListener(this);
        indexView5.setOnClickListener(this);
        indexView6.setOnClickListener(this);
        lampAdapter.setOnItemClickListener(new ManualItemClickListener(this));
        // Turns manual mode on. The reply (cmd 3, subCmd 9) starts the lamp query, or closes the
        // screen if it failed. Sent here, once the screen is subscribed (after initData).
        sendManualMode(1);
    }

    //发送开启/关闭手动模式
    private void sendManualMode(int mode) {
        // Stored before the packet goes out so that the reply handler knows which request it is
        // answering.
        manualMode = mode;
        ProtocolEntity data = new ProtocolEntity();
        // One-byte body holding the mode: afterInit sends 1 and onDestroy sends 2, matching the
        // on/off toasts in the reply handler.
        data.setBody(new byte[]{(byte) mode});
        data.setCmd((byte) 3);
        data.setSubCmd((byte) 9);
        data.setFlag((byte) 1);
        app.sendEntity(data, true);
    }

    //发送更新灯
    private void sendLampQuery(int mode) {
        // The answer comes back as cmd 2, subCmd 16 and is merged in onProtocolEntity.
        ProtocolEntity data = new ProtocolEntity();
        data.setBody(new byte[]{(byte) mode});
        data.setCmd((byte) 2);
        data.setSubCmd((byte) 16);
        data.setFlag((byte) 1);
        app.sendEntity(data, true);
    }

    /**
     * Color-grid positions map to lamp indexes with a shift of one: position 0 is lamp 5, and
     * positions 1 to 5 are lamps 0 to 4. Any other position leaves lampIndex at its previous
     * value.
     */
    void selectLamp(int position, int color) {
        switch (position) {
            case 0:
                lampIndex = 5;
                break;
            case 1:
                lampIndex = 0;
                break;
            case 2:
                lampIndex = 1;
                break;
            case 3:
                lampIndex = 2;
                break;
            case 4:
                lampIndex = 3;
                break;
            case 5:
                lampIndex = 4;
                break;
        }
        // Example: position 2 sets lampIndex 1, and setLampColor then looks for the lamp whose
        // lightIndex is 2.
        setLampColor(lampIndex, color);
    }

    //设置指定的灯颜色
    private void setLampColor(int index, int color) {
        // Scans for the first lamp whose 1-based lightIndex equals index + 1. Its mesh address
        // addresses the colour packet.
        boolean isExit = false;
        int macCode = 0;
        for (LightInfo light : lampList) {
            if (light.getLightIndex() == index + 1) {
                isExit = true;
                macCode = light.getMeshAddress();
                break;
            }
        }
        if (isExit) {
            // The channels are taken from the ARGB int as 0–255 values, and alpha is dropped. For
            // 0xFFE60012 this gives red 230, green 0, blue 18.
            int color1 = Color.red(color);
            int color2 = Color.green(color);
            int color3 = Color.blue(color);
            sendColor(macCode, color1, color2, color3);
        } else {
            ToastUtils.showToast(app, "您选择的灯不存在");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntity(ProtocolEntity event) {
        if (app.alwaysTrue(event)) {
            byte cmd = event.getCmd();
            byte subCmd = event.getSubCmd();
            byte[] data = event.getBody();
            if (cmd == (byte) 3) {
                if (!app.isBytesAbsent(data)) {
                    if (subCmd == (byte) 9) {
                        // The body is read as a number from offset 0, and any value above zero
                        // counts as success.
                        long result = ByteUtils.bytesToLong(data, 0);
                        // Only the switch-on answer has a follow-up: success queries the lamps and
                        // failure closes the screen. The switch-off answer only produces the
                        // toast.
                        if (manualMode == 1) {
                            if (result > 0) {
                                sendLampQuery(1);
                            } else {
                                finish();
                            }
                        } else if (manualMode == 2) {

                        }
                        // Shown for every subCmd 9 reply, even right after finish() above. The
                        // text depends on both result and manualMode.
                        ToastUtils.showToast(app, result > 0 ? (manualMode == 1 ? "开启手动模式成功" : "关闭手动模式成功") : "手动模式失败");
                    }
                }
            } else if (cmd == (byte) 2) {  // 控制指令
                if (!app.isBytesAbsent(data)) {
                    if (subCmd == (byte) 16) {
                        // The body is parsed as a JSON array of LightInfo, and a null or empty
                        // list leaves lampList unchanged.
                        List<LightInfo> lights = JsonUtil.getInstance().fromBytesToList(data, LightInfo.class);
                        if (lights != null && lights.size() > 0) {
                            for (LightInfo light : lights) {
                                // A lamp whose mesh address is already known only gets its lamp index
                                // updated. Only new addresses are added, so repeated replies
                                // create no duplicates.
                                if (!mergeLamp(light)) {
                                    lampList.add(light);
                                }
                            }
                        }
                    } else if (subCmd == (byte) 6) {
                        long responseValue = ByteUtils.bytesToLong(data, 0);
                        if (responseValue > 0) {
                            // lampIndex is read when the reply arrives, not when the colour was
                            // sent. A selection made in between changes which icon is updated.
                            updateLampIcon(lampIndex);
                            ToastUtils.showToast(app, "设置单灯的rgb成功");
                        } else {
                            ToastUtils.showToast(app, "设置单灯的rgb失败");
                        }
                    } else if (subCmd == (byte) 4) {
                        long responseValue = ByteUtils.bytesToLong(data, 0);
                        if (responseValue > 0) {
                            // Reports the toggle result for the lamp selected at reply time.
                            ToastUtils.showToast(app, "开关成功,index==" + lampIndex);
                        } else {
                            ToastUtils.showToast(app, "开关失败,index==" + lampIndex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Position in lampDrawables that updateLampIcon applies. As an int field it starts at 0, the
     * white background.
     */
    int drawableIndex;

    private void updateLampIcon(int index) {
        int id = 0;
        // Maps lampIndex 0–5 onto the six icon views in order. Any other value leaves id at 0.
        switch (index) {
            case 0:
                id = R.id.iv_index_1;
                break;
            case 1:
                id = R.id.iv_index_2;
                break;
            case 2:
                id = R.id.iv_index_3;
                break;
            case 3:
                id = R.id.iv_index_4;
                break;
            case 4:
                id = R.id.iv_index_5;
                break;
            case 5:
                id = R.id.iv_index_6;
                break;
        }
        ImageView lampImg = (ImageView) ViewFinder.find(activity, id);
        lampImg.setImageResource(lampDrawables[drawableIndex]);
    }

    /**
     * Matches on mesh address and returns true if an existing entry took the new lamp index. The
     * caller adds the lamp only on false.
     */
    public boolean mergeLamp(LightInfo light) {
        // Only the first entry with a matching address is updated, and only its lightIndex. Its
        // other stored fields, such as on/off status, keep their earlier values.
        boolean isMerged = false;
        int macCode = light.getMeshAddress();
        for (LightInfo oldLight : lampList) {
            if (oldLight.getMeshAddress() == macCode) {
                oldLight.setLightIndex(light.getLightIndex());
                isMerged = true;
                break;
            }
        }
        return isMerged;
    }

    //发送灯的颜色
    private void sendColor(int macCode, int color1, int color2, int color3) {
        ProtocolEntity data = new ProtocolEntity();
        data.setBody(toColorBody(macCode, color1, color2, color3));
        data.setCmd((byte) 2);
        data.setSubCmd((byte) 6);
        data.setFlag((byte) 1);
        app.sendEntity(data, true);
    }

    /**
     * Four bytes: mesh address, red, green, blue. Each value keeps only its low 8 bits, so address
     * 0x0134 goes out as 0x34 and channel 230 as byte 0xE6.
     */
    private byte[] toColorBody(int macCode, int color1, int color2, int color3) {
        byte[] body = new byte[4];
        body[0] = (byte) macCode;
        body[1] = (byte) color1;
        body[2] = (byte) color2;
        body[3] = (byte) color3;
        return body;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the switch-off request as the screen goes away. Its reply is read against
        // manualMode 2, which only shows a toast.
        sendManualMode(2);
    }

    @Override
    public void onClick(View v) {
        // An id outside the six lamp buttons leaves lampIndex unchanged, so the previously chosen
        // lamp is the one toggled.
        int id = v.getId();
        switch (id) {
            case R.id.index_1:
                lampIndex = 0;
                break;
            case R.id.index_2:
                lampIndex = 1;
                break;
            case R.id.index_3:
                lampIndex = 2;
                break;
            case R.id.index_4:
                lampIndex = 3;
                break;
            case R.id.index_5:
                lampIndex = 4;
                break;
            case R.id.index_6:
                lampIndex = 5;
                break;
        }
        int macCode = 0;
        boolean isExit = false;
        int switchType = 0;
        // Example: tapping index_3 sets lampIndex 2, and the first lamp with lightIndex 3 is used.
        for (LightInfo lightInfo : lampList) {
            if (lightInfo.getLightIndex() == lampIndex + 1) {
                isExit = true;
                macCode = lightInfo.getMeshAddress();
                switchType = lightInfo.getOnoffStatus();
                break;
            }
        }
        if (isExit) {
            // On/off status 2 is treated as offline and blocks the command with a toast.
            if (switchType == 2) {
                ToastUtils.showToast(app, "您选择的灯离线无法操作");
            } else {
                // The second body byte is the state value 3, and the answer comes back as cmd 2,
                // subCmd 4.
                sendLampSwitch(macCode, 3);
            }
        } else {
            ToastUtils.showToast(app, "您选择的灯不存在");
        }
    }

    /**
     * 发送开关信息
     */
    private void sendLampSwitch(int MacCode, int state) {
        ProtocolEntity data = new ProtocolEntity();
        // Two-byte body: the low 8 bits of the mesh address, then the state. Unlike the other
        // packets here, this one also sets a fixed check code.
        data.setBody(new byte[]{(byte) MacCode, (byte) state});
        data.setCheckCode("D5AD");
        data.setCmd((byte) 2);
        data.setSubCmd((byte) 4);
        data.setFlag((byte) 1);
        app.sendEntity(data, true);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish() call in this class, including the failed switch-on path, plays the
        // slide-down exit animation with no enter animation.
        overridePendingTransition(0,R.anim.activity_up_to_down);
    }
}
