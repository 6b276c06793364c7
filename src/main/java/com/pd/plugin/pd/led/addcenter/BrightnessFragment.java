/*
 * Shows a circular brightness slider and a power button for the lamp, and keeps both in step with
 * the box's reported state. Releasing the slider goes through BrightnessSeekListener into
 * setBrightness, and tapping the button goes through PowerClickListener into togglePower; both
 * build a packet with PacketBuilder and hand it to app.sendEntity. Replies arrive as
 * ProtocolEntity objects on the main thread in onProtocolEntity. A Kind2/Mode5 reply is parsed as
 * JSON and can raise a toast. A successful Kind1/Mode5 report redraws the button from
 * app.getLampStatus() and copies the runtime brightness into the slider, unless the user is
 * touching it or touched it recently.
 */
package com.pd.plugin.pd.led.addcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.TypeResponse;
import com.pd.led.box.bean.protocol.SceneItemBean;
import com.pd.led.box.common.ByteCodes;
import com.pd.led.box.common.EnumBox.eLEDControlType;
import com.pd.led.box.common.EnumBox.eLampStatus;
import com.pd.led.box.common.EnumBox.eStatus;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.event.PlainEvent;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.AnalyticsUtil;
import com.pd.plugin.pd.led.util.DensityUtil;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.LogUtil;
import com.pd.plugin.pd.led.util.ToastUtils;
import com.pd.plugin.pd.led.util.ViewUtil;
import com.pd.plugin.pd.led.view.ColorTextView;
import com.pd.plugin.pd.led.view.SeekArc;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view fields are filled in initViews, and updateUiForStatus uses them without null checks, so
 * it may only run after initViews.
 */
public class BrightnessFragment extends BaseFragment {

    /**
     * UI: 圆形进度条
     */
    private SeekArc seekArc;
    /**
     * 圆形进度条显示文字
     */
    private ColorTextView progressText;

    /**
     * 全开全关布局
     */
    private LinearLayout onOffLayout;

    /**
     * Label inside onOffLayout; updateUiForStatus switches its text between the on, off, offline
     * and not-added strings.
     */
    private TextView onOffText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_brightness;
    }

    /**
     * Takes no arguments; LampPagerAdapter creates one for page 0.
     */
    public static BrightnessFragment newInstance() {
        return new BrightnessFragment();
    }

    @Override
    protected void initViews() {
        seekArc = (SeekArc) findView(R.id.seekCircle);
        progressText = (ColorTextView) findView(R.id.textProgress);
        onOffLayout = (LinearLayout) findView(R.id.ll_all_onoff);
        onOffText = (TextView) findView(R.id.tv_onoff_ui);

        // UI: 改变进度条UI
        updateUiForStatus(2);

        // The slider starts at 100 until a status report brings the real brightness, and the text
        // is set to match directly below.
        seekArc.setProgress(100);
        // The arguments are the full text, the number part inside it and 44dp converted to pixels,
        // so 100 shows as "100%" with "100" at that size.
        progressText.setAbsoluteSizeText("100%", "100", DensityUtil.dpToPx(activity, 44f));
    }

    @Override
    protected void initData() {
        markEventBusOnCreate();

        seekArc.setOnSeekArcChangeListener(new BrightnessSeekListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        app.postEvent(new PlainEvent());
        return view;
    }

    @Override
    protected void initListeners() {
        onOffLayout.setOnClickListener(new PowerClickListener(this));
    }

    // !!!亮度设置---亮度设置Fragment-- 设置亮度
    public void setBrightness(int brightness) {
        SceneItemBean item = new SceneItemBean();
        item.setType(eLEDControlType.LED_Brightness);
        item.setBrightness(brightness);
        ProtocolEntity entity = PacketBuilder.createBrightnessInfo("000000000000", AppConfig.defaultMac, item);
        app.sendEntity(entity, true);
    }

    // !!!亮度设置---亮度设置Fragment-- 更新亮度UI(包括圆形进度条UI---亮度文字)
    void updateBrightnessUi(int progress) {
        // Returns quietly if called before initViews has bound the views.
        if (progressText == null || seekArc == null)
            return;
        // Runs on every call, including each onProgressChanged during a drag and each incoming
        // status report, so one gesture can record many values.
        AnalyticsUtil.recordBrightness(activity, progress);
        // Progress 45 gives the text "45%" with "45" as the sized part.
        progressText.setAbsoluteSizeText(progress + "%", "" + progress, DensityUtil.dpToPx(activity, 44f));
        LogUtil.logDebug(tag, "设置亮度文字：" + progress);
    }

    /**
     * 全开全关灯
     */
    final void togglePower(){
        int status = app.getLampStatus();
        eLampStatus lampStatus = eLampStatus.Lamp_Offline;
        if (status == app.lampNotAdded) {
            ToastUtils.showToastAlways(app, resources.getString(R.string.operate_no_lamp_tip));
        } else if (status == app.lampOffline) {
            ToastUtils.showToastAlways(app, resources.getString(R.string.try_open_lamp));
        } else {
            // The opposite of the current state is sent, STATE_OFF as Lamp_On and STATE_ON as
            // Lamp_Off; any other state falls through as Lamp_Offline.
            if (status == app.lampOff){
                lampStatus = eLampStatus.Lamp_On;
            }else if (status == app.lampOn){
                lampStatus = eLampStatus.Lamp_Off;
            }
            SceneItemBean item = new SceneItemBean();
            item.setType(eLEDControlType.LED_ON_OFF);
            item.setLedSwitch(lampStatus);
            ProtocolEntity entity = PacketBuilder.createBrightnessInfo("000000000000", AppConfig.defaultMac, item);
            app.sendEntity(entity, true);
        }
    }

    // !!!亮度设置---亮度设置Fragment
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntity(ProtocolEntity entity) {
        byte[] body = entity.getBody();
        byte kind = entity.getCmd();
        byte type = entity.getSubCmd();
        if (app.isDestMacEmpty(entity)) {
            if (kind == ByteCodes.Kind2) {
                if (type == ByteCodes.Mode5) {
                    // 获取返回的json数据
                    ApiResponse<TypeResponse> mResponse = JsonUtil.getInstance().fromBytesResponse(body, new BrightnessResultType(this));
                    TypeResponse data = mResponse.getData();
                    // Only replies to on/off commands are checked here. A reply with null data, or
                    // one about brightness, is dropped.
                    if (data != null && data.getType() == eLEDControlType.LED_ON_OFF.value()) {
                        if (!mResponse.isSuccess()) {
                            // Both failure codes show the same try_open_lamp toast; any other
                            // failure code stays silent.
                            if (mResponse.getCode() == eStatus.Led_Not_Add.value()) {
                                ToastUtils.showToastAlways(app, getString(R.string.try_open_lamp));
                            } else if (mResponse.getCode() == eStatus.Led_Disconnect.value()) {
                                ToastUtils.showToastAlways(app, getString(R.string.try_open_lamp));
                            }
                        }
                    }
                }
            } else if (kind == ByteCodes.Kind1) {
                if (type == ByteCodes.Mode5 && !entity.getFlagIsError()) { // 成功
                    // The button and slider enablement are redrawn before the tracking check, so
                    // they update even while the user is dragging.
                    updateUiForStatus(app.getLampStatus());

                    // UI: 正在滑动或刚滑动过圆形进度条时不覆盖进度条的值, 防止跳动
                    if (seekArc.isTracking()
                            || (seekArc.getmLastChooseTime() > 0 &&
                            Math.abs(seekArc.getmLastChooseTime() - System.currentTimeMillis()) < 3000)) {
                        return;
                    }

                    // Without box or runtime info there is no brightness to show, so the slider
                    // stays as it is.
                    if (app.getBoxInfo() == null || app.getBoxInfo().getRuntimeInfo() == null)
                        return;

                    // UI: 改变进度条UI
                    int brightness = app.getBoxInfo().getRuntimeInfo().getBrightness();
                    if ( seekArc != null) {
                        // The text is refreshed even when syncProgress leaves the slider
                        // unchanged.
                        syncProgress(brightness);
                        updateBrightnessUi(brightness);
                    }
                }
            }
        }
    }

    /**
     * Moves the slider only when the reported value differs, so an equal value leaves it
     * untouched.
     */
    private void syncProgress(int brightness){
        if (seekArc.getProgress() != brightness){
            seekArc.setProgress(brightness);
        }
    }

    /**
     * Status is compared against app's lamp constants; a value matching none of them leaves every
     * view as it was. Offline and not-added dim the slider to 0.5 and disable it, so no brightness
     * can be sent from it.
     */
    private void updateUiForStatus(int status){
        // While the lamp is on the slider is shown fully and enabled, and the button reads as the
        // "off" action.
        if (status == app.lampOn){
            seekArc.setAlpha(1.0f);
            progressText.setAlpha(1.0f);
            seekArc.setEnabled(true);
            onOffText.setText(R.string.all_onoff_off);
            // The on state does not set a background, so the layout keeps whichever one an earlier
            // call set.
            onOffLayout.setAlpha(0.5f);
        }else if (status == app.lampOff){
            seekArc.setAlpha(1.0f);
            progressText.setAlpha(1.0f);
            seekArc.setEnabled(true);
            onOffText.setText(R.string.all_onoff_on);
            onOffLayout.setAlpha(1.0f);
            ViewUtil.setBackground(onOffLayout, ViewUtil.getDrawable(resources, R.drawable.selector_bg_btn_yellow));
        }else if (status == app.lampOffline){
            seekArc.setAlpha(0.5f);
            progressText.setAlpha(0.5f);
            seekArc.setEnabled(false);
            onOffText.setText(R.string.all_onoff_offline);
            onOffLayout.setAlpha(0.5f);
            // The offline and not-added states share this dimmed button background.
            ViewUtil.setBackground(onOffLayout, ViewUtil.getDrawable(resources, R.drawable.selector_bg_btn_yellow04));
        }else if (status == app.lampNotAdded){
            seekArc.setAlpha(0.5f);
            progressText.setAlpha(0.5f);
            seekArc.setEnabled(false);
            onOffText.setText(R.string.error_no_add_lamp);
            onOffLayout.setAlpha(0.5f);
            ViewUtil.setBackground(onOffLayout, ViewUtil.getDrawable(resources, R.drawable.selector_bg_btn_yellow04));
        }
    }
}
