/*
 * Lets the user pick one of four lighting scenes from a grid, sends the choice to the lamp, and
 * keeps the highlighted cell in step with device replies. A click, handled by
 * SceneItemClickListener, moves the old choice into lastSelected, marks the new one in
 * currentSelected and calls applyScene. applyScene builds a one-LED SceneRequest from a per-device
 * color and sends it. onProtocolEntity runs on the main thread: it rolls back to lastSelected when
 * the scene-setting reply fails and commits otherwise, and a runtime-info reply overwrites both
 * fields with the reported scene. The adapter checks the cell at currentSelected - 1, so both
 * fields hold one-based scene numbers, with -1 meaning none.
 */
package com.pd.plugin.pd.led.addcenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.LedControl;
import com.pd.led.box.bean.protocol.RuntimeInfo;
import com.pd.led.box.bean.protocol.SceneRequest;
import com.pd.led.box.common.ByteCodes;
import com.pd.led.box.common.EnumBox.eDeviceType;
import com.pd.led.box.common.EnumBox.eLampMode;
import com.pd.led.box.common.EnumBox.eSceneType;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.AnalyticsUtil;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.LogUtil;
import com.pd.plugin.pd.led.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.pd.led.box.common.EnumBox.eStatus.Led_Disconnect;
import static com.pd.led.box.common.EnumBox.eStatus.Led_Not_Add;

public class SceneFragment extends BaseFragment {
    private GridView gridView;
    /**
     * SceneAdapter.getView indexes this array and sceneIcons by the same position, while getCount
     * uses only this one, so both arrays must keep the same length.
     */
    private String[] sceneNames = new String[]{"照明", "温馨", "浪漫", "冷漠"};
    private int[] sceneIcons = new int[]{R.drawable.select_bg_indoor, R.drawable.select_bg_sweet,R.drawable.select_bg_relax,R.drawable.select_bg_movie};
    SceneAdapter adapter;

    /**
     * Holds the last scene the device accepted, one-based; -1 matches no cell, because the adapter
     * checks position == currentSelected - 1.
     */
    int lastSelected = -1;
    /**
     * Starts at -1 like lastSelected and holds the scene drawn as selected, which can be set
     * before the device confirms it.
     */
    int currentSelected = lastSelected;

    public static SceneFragment newInstance() {
        return new SceneFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scene;
    }

    @Override
    protected void initViews() {
        gridView = (GridView) findView(R.id.gv_scene);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void initData() {
        markEventBusOnCreate();
        adapter = new SceneAdapter();
        gridView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        gridView.setOnItemClickListener(new SceneItemClickListener(this));
    }

    /**
     * Maps a one-based scene number to a #RRGGBB string for the current device type. It returns an
     * empty string for numbers outside 1..4, for a null or Default device, and for any device that
     * is neither Ceiling nor Mini, and applyScene treats that empty string as no scene.
     */
    private String sceneColor(int index) {
        String color = "";
        if ((index <= 0 || index > 4) ) return color;

        eDeviceType device = app.getDeviceType();
        if (device == null || device == eDeviceType.Default) return color;

        // On Ceiling, scenes 1 and 2 share the same color and differ only in the lamp mode
        // applyScene chooses, Cold for scene 1 and Warm for scene 2.
        if (device == eDeviceType.Ceiling) {
            if (index == 1) {
                color = "#FFFFFF";
            } else if (index == 2) {
                color = "#FFFFFF";
            } else if (index == 3) {
                color = "#FF0100";
            } else if (index == 4) {
                color = "#00B9ED";
            }
        } else if (device == eDeviceType.Mini) {
            if (index == 1) {
                color = "#FFFFFF";
            } else if (index == 2) {
                color = "#FE8500";
            } else if (index == 3) {
                color = "#FF0100";
            } else if (index == 4) {
                color = "#00B9ED";
            }
        }
        return color;
    }

    /**
     * Takes a zero-based grid position. The analytics call runs before the color lookup, so a tap
     * is recorded even when no color is found and nothing is sent.
     */
    void applyScene(int position) {
        AnalyticsUtil.recordScene(activity,position + 1);
        String color = sceneColor(position + 1);
        if (TextUtils.isEmpty(color)) {
            LogUtil.logInfo(tag, "未找到对应的颜色值");
            return;
        }

        eDeviceType device = app.getDeviceType();
        eSceneType scene = eSceneType.Scene_Light;
        eLampMode colorMode = eLampMode.Cold;
        // After the empty-color check, position + 1 lies in 1..4; for example, position 2 gives
        // scene 3, Scene_Party.
        switch (position + 1) {
            case 1:
                scene = eSceneType.Scene_Light;
                break;
            case 2:
                scene = eSceneType.Scene_warm;
                break;
            case 3:
                scene = eSceneType.Scene_Party;
                break;
            case 4:
                scene = eSceneType.Scene_Cinema;
                break;
        }
        if (device == eDeviceType.Mini) {
            colorMode = eLampMode.RGB;
        } else if (device == eDeviceType.Ceiling) {
            // For Ceiling, scene 1 uses Cold, scene 2 uses Warm, and scenes 3 and 4 use RGB; Mini
            // uses RGB for every scene.
            colorMode = position + 1 == 1 ? eLampMode.Cold : (position + 1 == 2 ? eLampMode.Warm : eLampMode.RGB);
        }

        SceneRequest request = new SceneRequest();
        request.setSame(true);
        request.setType(scene);
        List<LedControl> controlList = new ArrayList<>();
        LedControl led = new LedControl();
        led.setBrightness(255);
        led.setMode(colorMode);
        // parseColor reads the #RRGGBB strings from sceneColor; for example, #FF0100 splits into
        // red 255, green 1 and blue 0.
        int colorInt = Color.parseColor(color);
        led.setRed(Color.red(colorInt));
        led.setGreen(Color.green(colorInt));
        led.setBlue(Color.blue(colorInt));
        controlList.add(led);
        request.setList(controlList);

        ProtocolEntity protocolEntity = PacketBuilder.createProgramInfo("000000000000", AppConfig.defaultMac, request);
        app.sendEntity(protocolEntity, true);
    }


    /**
     * Receives every ProtocolEntity posted on the bus and runs on the main thread because it
     * touches the adapter. It acts only on the scene-setting reply and the runtime-info query
     * reply and ignores every other cmd and subCmd pair.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntity(ProtocolEntity entity) {
        byte[] body = entity.getBody();
        byte cmd = entity.getCmd();
        byte mode = entity.getSubCmd();

        if (cmd == ByteCodes.CMD_SETTING) {
            if (mode == ByteCodes.SUB_SET_SCENE) {// 设置情景
                ApiResponse<Object> response = JsonUtil.getInstance().fromBytesResponse(body, new SceneResponseTypeToken(SceneFragment.this));
                // On failure, the selection made at click time is rolled back to lastSelected and
                // the grid is redrawn, and two status codes also show a hint to switch the lamp
                // on.
                if (!response.isSuccess()) {
                    currentSelected = lastSelected;
                    adapter.notifyDataSetChanged();
                    LogUtil.logInfo(tag, "设置场景返回错误,错误码为：" + response.getCode() + " " + response.getMsg());
                    if (response.getCode() == Led_Not_Add.value()) {
                        ToastUtils.showToast(app, getString(R.string.try_open_lamp));
                    } else if (response.getCode() == Led_Disconnect.value()) {
                        ToastUtils.showToast(app, getString(R.string.try_open_lamp));
                    }
                } else {
                    // Success commits the pending choice, so a later failed reply rolls back to
                    // this scene.
                    lastSelected = currentSelected;
                }
            }
        } else if (cmd == ByteCodes.CMD_QUERY) {
            if (mode == ByteCodes.SUB_RUNTIME_INFO) {// 查询运行参数
                // Reads the scene from the runtime info stored on the application, not from the
                // entity body, and returns when either the box info or its runtime info is null.
                if (app.getBoxInfo() == null
                        || app.getBoxInfo().getRuntimeInfo() == null) return;
                RuntimeInfo runtimeInfo = app.getBoxInfo().getRuntimeInfo();
                if (runtimeInfo != null) {
                    int sceneTypeValue = runtimeInfo.getSceneType();
                    // The reported scene type goes straight into both fields, and the grid is
                    // redrawn only when it differs from the one-based currentSelected.
                    if (sceneTypeValue != currentSelected) {
                        lastSelected = sceneTypeValue;
                        currentSelected = sceneTypeValue;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Draws one cell per entry of sceneNames and reuses inflated views through a holder stored in
     * the view's tag.
     */
    class SceneAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return sceneNames.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View viewt, ViewGroup parent) {
            SceneViewHolder holder;
            View convertView = viewt;
            if (convertView == null) {// 复用
                convertView = View.inflate(activity, R.layout.item_gridscene, null);
                holder = new SceneViewHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_iv_scene);
                holder.label = (TextView) convertView.findViewById(R.id.item_tv_scene);
                convertView.setTag(holder);
            } else {
                holder = (SceneViewHolder) convertView.getTag();
            }

            // currentSelected is one-based, so scene 2 checks the cell at position 1.
            if (position == currentSelected - 1) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // Kept non-clickable so a tap goes to the grid's item click listener instead of
            // toggling the box itself.
            holder.checkBox.setClickable(false);
            holder.checkBox.setBackgroundResource(sceneIcons[position]);
            holder.label.setText(sceneNames[position]);
            return convertView;
        }

        private class SceneViewHolder {
            CheckBox checkBox;
            TextView label;
        }
    }
}
