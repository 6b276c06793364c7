/*
 * Lets the user rename the current control box. The stored name is read from the database into the
 * edit field. A save tap checks that the name is non-empty and within 36 bytes, then sends a
 * Set_Name setting through the app. Only a success reply from the box makes the code write the
 * name back to the database and app state and close the screen. Backing out with an unsaved change
 * shows a save popup instead.
 */
package com.pd.plugin.pd.led.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ui.statusbar.StatusBarUtil;
import com.pd.led.box.bean.protocol.BoxSetting;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.common.ByteCodes;
import com.pd.led.box.common.EnumBox;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.cache.DbManager;
import com.pd.plugin.pd.led.control.EmojiInputGuard;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.ToastUtils;
import com.pd.plugin.pd.led.view.DeleteBottomPopup;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceSetForRenameActivty extends BaseActivity {
    EditText nameEdit;
    private TextView saveText;
    private CenterControl device;
    DeleteBottomPopup popup;
    WindowManager.LayoutParams layoutParams;
    private String originalName;
    private EmojiInputGuard inputLimiter;
/**
 * The limit counts encoded bytes, not characters. With Android's default UTF-8, 36 bytes hold 36
 * ASCII letters or 12 Chinese characters.
 */
int maxNameBytes=36;
    @Override
    public int getLayoutId() {
        return R.layout.activity_set_for_rename_activty;
    }

    @Override
    protected void beforeInit() {
        TextView tvTitle = (TextView) findView(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.devide_set_rename));
        saveText = (TextView) findView(R.id.tv_title_right);
        saveText.setVisibility(View.VISIBLE);
        saveText.setText(getResources().getString(R.string.save));
        saveText.setOnClickListener(clickListener);
        nameEdit = (EditText) findView(R.id.et_rename_text);
        findView(R.id.btn_clear).setOnClickListener(clickListener);
        // EmojiInputGuard is attached to the name field here, before initData fills it.
        inputLimiter = new EmojiInputGuard(activity, nameEdit);
    }

    @Override
    protected void initData() {
        StatusBarUtil.setStatusBar(activity);
        // app is set again here from the Application object, cast to LedLightApplication.
        app = (LedLightApplication) getApplication();
        List<CenterControl> devices = app.getDbHelper().queryWhere(CenterControl.class, "deviceIdentify", app.getCenterControl());
        // When no stored record matches, the field stays empty and originalName stays null, so
        // back always finishes without a prompt.
        if (devices.size() > 0) {
            device = devices.get(0);
            nameEdit.setText(device.getDeviceName());
            // Places the cursor at the end of the loaded name.
            nameEdit.setSelection(device.getDeviceName().length());
            originalName = device.getDeviceName();
        }
        enableEventBusOnResume();
        // The length watcher is added after setText, so loading the stored name does not trigger
        // it.
        nameEdit.addTextChangedListener(new NameLengthTextWatcher(this));
    }

    public void onBackClick(View view) {
        // The comparison trims the edited text, so "Lamp " against a saved "Lamp" counts as
        // unchanged and finishes without the popup.
        if (!TextUtils.isEmpty(originalName)) {
            if (!originalName.equals(nameEdit.getText().toString().trim()))
                showSavePopup();
            else
                finish();
        } else
            finish();
    }

    @Override
    public void onBackPressed() {
        // Same check as onBackClick, applied to the system back key.
        if (!TextUtils.isEmpty(originalName)) {
            if (!originalName.equals(nameEdit.getText().toString().trim()))
                showSavePopup();
            else
                finish();
        } else
            finish();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_clear:
                    nameEdit.setText("");
                    break;
                case R.id.tv_title_right:
                    validateAndSave();
                    break;
            }

        }
    };

    final void validateAndSave() {
        // The empty check uses the untrimmed text, and the byte limit is then applied to that same
        // text. For example, 13 Chinese characters encode to 39 bytes and are rejected with a
        // toast showing 36.
        if (nameEdit.getText().toString().equals("")) {
            ToastUtils.showToastIf(app, getString(R.string.device_tip_putname02), true);
            return;
        }
        if (nameEdit.getText().toString().getBytes().length > maxNameBytes) {
            ToastUtils.showToastIf(app, String.format(resources.getString(R.string.device_tip_word_count), maxNameBytes), true);
            return;
        }

        // Sending neither closes the screen nor saves anything; both wait for the box's reply.
        sendRename(nameEdit.getText().toString());
    }

    private void sendRename(String value) {
        BoxSetting tempBoxSetting = new BoxSetting();
        tempBoxSetting.setName(value);
        tempBoxSetting.setType(EnumBox.eBoxSettingType.Set_Name);
        // The packet is built by createPowerSetting with the same fixed id and default MAC used
        // elsewhere.
        app.sendEntity(PacketBuilder.createPowerSetting("000000000000", AppConfig.defaultMac, tempBoxSetting), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntityEvent(ProtocolEntity entity) {
        byte[] body = entity.getBody();
        byte kind = entity.getCmd();
        byte mode = entity.getSubCmd();
        if (app.isBytesAbsent(body)) return;

        if (kind == ByteCodes.Kind1) {
            // Kind1/Mode10 carries the result of the rename.
            if (mode == ByteCodes.Mode10) {
                ApiResponse<Object> response = JsonUtil.getInstance().fromBytesResponse(body, new RenameResponseType(this));
                if (response.getCode() == EnumBox.eStatus.Succ.value()) {
                    // The name saved is the field's text at the moment the reply arrives. It is
                    // written to the database with replace and pushed to app state before the
                    // screen closes.
                    device.setDeviceName(nameEdit.getText().toString());
                    DbManager.getInstance(activity).replace(device);
                    app.updateCenterDevice(device);
                    activity.finish();
                }
            }
        }
    }

    public void showSavePopup() {
        popup = new DeleteBottomPopup(activity, getString(R.string.set_pop_tip_rename),
                new RenameDialogClickListener(this));
        // The OK button is relabelled with the save string. Its click and dismiss handling are in
        // the listener classes, which receive this activity, and the window is dimmed to 0.7 while
        // the popup shows.
        popup.setOkText(resources.getString(R.string.save));
        popup.showAtLocation((View) findViewById(R.id.main_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        getWindow().setAttributes(layoutParams);
        popup.setOnDismissListener(new RenamePopupDismissListener(this));
    }

    public void dismissPopup() {
        // Does nothing when no popup was created or it is already hidden.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
