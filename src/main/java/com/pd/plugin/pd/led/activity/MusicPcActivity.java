package com.pd.plugin.pd.led.activity;

import android.view.View;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.ServerAddress;
import com.pd.led.box.common.ByteCodes;
import com.pd.led.box.common.EnumBox;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicPcActivity extends BaseActivity {

    private TextView ipTextView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_pc;
    }

    @Override
    protected void beforeInit() {
        ipTextView = (TextView) findView(R.id.tv_ip_text);
    }

    @Override
    protected void initData() {
        StatusBarUtil.setStatusBar(activity);
        enableEventBus();
    }

    @Override
    protected void afterInit() {
        // Asked once subscribed, so the reply is not missed.
        queryServerAddress();
    }

    public void onBackClick(View view) {
        finish();
    }

    private void queryServerAddress() {
        // The answer is handled in onProtocolEntityEvent as the Kind4, Mode3 case.
        ProtocolEntity data = PacketBuilder.createPowerRequest("000000000000", AppConfig.defaultMac);
        app.sendEntity(data, true);
    }

    private void sendCloseServer() {
        ProtocolEntity data = PacketBuilder.createRebootRequest("000000000000", AppConfig.defaultMac);
        app.sendEntity(data, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntityEvent(ProtocolEntity event) {
        if (app.alwaysTrue(event)) {
            //获取返回报文命令
            byte cmd = event.getCmd();
            byte subCmd = event.getSubCmd();
            byte[] data = event.getBody();
            //有效的报文数据
            if (!app.isBytesAbsent(data)) {
                if (cmd == ByteCodes.Kind4) {
                    if (subCmd == ByteCodes.Mode3) {
                        ApiResponse<ServerAddress> response = JsonUtil.getInstance().fromBytesResponse(data, new MusicPcEntityTypeToken(this));
                        if (response.getCode() == EnumBox.eStatus.Succ.value()) {
                            ipTextView.setText("http://" + response.getData().getIpv4() + ":" + response.getData().getPort());
                        }
                    } else if (subCmd == ByteCodes.Mode4) {
                        ApiResponse<Object> response = JsonUtil.getInstance().fromBytesResponse(data, new MusicPcObjectTypeToken(this));
                        if (response.getCode() == EnumBox.eStatus.Succ.value()) {
                            // Both outcomes pass true, so the toast shows either way.
                            ToastUtils.showToastIf(app, "关闭服务成功", true);
                        } else {
                            ToastUtils.showToastIf(app, "关闭服务失败", true);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stop request is built by createRebootRequest and sent after the base class's
        // onDestroy has run.
        sendCloseServer();
    }
}
