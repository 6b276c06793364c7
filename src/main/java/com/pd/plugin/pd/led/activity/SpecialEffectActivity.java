/*
 * Lists the special effects reported by the LED device and sends play, pause and stop commands for
 * them, with all traffic going through app.sendEntity and EventBus. afterInit asks for page 0 of
 * the list with command 0x03, sub-command 0x0A, and onProtocolEntity sorts replies by sub-command:
 * 0x0A appends effects, 0x07 carries a JSON status, 0x0B reports the result of a control command.
 * effectList and the adapter get the same items, and status reports change the play flags on
 * effectList before the adapter is refreshed.
 */
package com.pd.plugin.pd.led.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.adapter.EffectAdapter;
import com.pd.plugin.pd.led.entity.EffectResponse;
import com.pd.plugin.pd.led.entity.EffectStatus;
import com.pd.plugin.pd.led.entity.SpecialEffectModel;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.protocol.ByteUtils;
import com.pd.plugin.pd.led.util.DensityUtil;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.BottomSpacingItemDecoration;
import com.pd.plugin.pd.led.util.ToastUtils;
import com.statusbar.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 特效
 */
public class SpecialEffectActivity extends BaseActivity {

    //布局绑定
    private EasyRecyclerView recyclerView;
    //数据
    private List<SpecialEffectModel> effectList=new ArrayList<>();

    /**
     * Each list batch is added to both effectList and this adapter in one step, so adapter
     * positions match the effectList indices that toggleEffect uses.
     */
    private EffectAdapter adapter;

    private EffectResponse response;

    private  EffectStatus status;
    private int selectedIndex = -1;
    private boolean switchingPlay;

    private int pendingIndex=-1;

    private boolean isPlayCommand=false;  //是否是播放/暂停指令

    /**
     * -1 means no status report has arrived yet, which handleEffectStatus uses to force the first
     * refresh.
     */
    private int currentId=-1;  //设备上报的当前特效id

    private int currentState=-1;  //设备上报的当前播放状态

    @Override
    public int getLayoutId() {
        return R.layout.activity_special_effect;
    }

    @Override
    protected void initViews() {
        recyclerView= (EasyRecyclerView) findView(R.id.easy_recylerview);
    }

    @Override
    protected void initData() {
        // Subscribing here, before afterInit sends the list request, lets onProtocolEntity receive
        // the reply.
        enableEventBus();
        adapter=new EffectAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new BottomSpacingItemDecoration(DensityUtil.dp2px(activity,10.0F)));
        StatusBarUtils.init(activity);
    }

    @Override
    protected void afterInit() {
        // Only page 0 is requested here, once the screen is subscribed (after initData).
        requestEffectList(0);
    }

    /**
     * 播放/停止
     * @param  position
     */
    public void toggleEffect(int position,byte msg) {
        // position must be a valid index into effectList, or get throws IndexOutOfBoundsException.
        SpecialEffectModel model = effectList.get(position);
        selectedIndex = position;
        switchingPlay = !model.isPlay();
        // For example, msg 0x03 always sends stop; any other msg sends 0x02 (pause) if the item is
        // flagged playing and 0x01 (play) if not.
        if (msg == 0x03) {
            //停止指令
            isPlayCommand=false;
            sendEffectCommand(model.getId(), (byte) 0x03);
        } else {
            //正在播放则发送暂停，否则发送播放
            isPlayCommand=true;
            sendEffectCommand(model.getId(), model.isPlay() ? (byte) 0x02 : (byte) 0x01);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntity(ProtocolEntity entity) {
        if (app.alwaysTrue(entity)) {
            byte cmd = entity.getCmd();
            byte subCmd = entity.getSubCmd();
            byte[] body = entity.getBody();
            if (cmd == 0x03) {
                if (subCmd == 0x0A) {
                    if (!app.isBytesAbsent(body)) {
                        // The body is parsed as a JSON list. A null or empty result is ignored,
                        // and any other page is appended without checking for duplicate ids.
                        List<SpecialEffectModel> list = JsonUtil.getInstance().fromBytesToList(body, SpecialEffectModel.class);
                        if (list != null&&list.size()>0) {
                            effectList.addAll(list);
                            adapter.addData(list);
                        }
                        System.out.println();
                    }
                } else if (subCmd == 0x07) {
                    handleEffectStatus(body);
                } else if (subCmd == 0x0B) {
                    if (!app.isBytesAbsent(body)) {
                        // Reads a long from offset 0 of the reply: a positive value shows the
                        // success toast, while zero or a negative value shows the failure toast.
                        if (ByteUtils.bytesToLong(body, 0) > 0) {
                            ToastUtils.showToastIf(app,getResources().getString(R.string.device_tip_ctrl_suc),true);
                        } else {
                            ToastUtils.showToastIf(app,getResources().getString(R.string.device_tip_ctrl_fai),true);
                        }
                    }
                }
            }
        }
    }

    private void handleEffectStatus(byte[] data) {
        if (app.isBytesPresent(data)) {
            // The body bytes are decoded with the platform default charset before JSON parsing.
            response = JsonUtil.getInstance().fromJson(new String(data), EffectResponse.class);
            status = response.getStatus();
            // An item is marked playing only if its id equals the reported effectId and playState
            // is 1. For example, effectId 5 with state 1 sets the item with id 5 to true and all
            // others to false, while state 0 sets every item to false.
            for (int i = 0; i < effectList.size(); i++) {
                if (effectList.get(i).getId() == status.getEffectId() && status.getPlayState() == 1) {
                    effectList.get(i).setIsPlay(true);
                } else {
                    effectList.get(i).setIsPlay(false);
                }
            }
            // Refresh only when the reported effect or its play state changes, or on the first report (currentId
            // still -1) with play state 0, so repeated identical status reports do not redraw the
            // list each time.
            if (currentId!=status.getEffectId()||(status.getPlayState() == 0 && currentId == -1)||currentState!=status.getPlayState()){
                adapter.refresh();
            }
            // Stored after the comparison so the next report is compared against this one.
            currentId=status.getEffectId();
            currentState=status.getPlayState();
        }
    }

    /**
     * 请求特效列表
     * @param page
     */
    private void  requestEffectList(int page){
        ProtocolEntity entity=new ProtocolEntity();
        // Only the low 8 bits of page are sent, so a page above 255 would wrap around.
        entity.setBody(new  byte[]{(byte) page});
        entity.setCmd((byte) 0x03);
        entity.setSubCmd((byte) 0x0A);
        entity.setFlag((byte) 0x01);
        app.sendEntity(entity,true);
    }

    /**
     * 发送特效控制指令
     * @param specialEffectID
     * @param command
     */
    public void sendEffectCommand(int specialEffectID, byte command) {
        ProtocolEntity entity=new ProtocolEntity();
        // The body has 5 bytes: the command byte followed by the 4 bytes ByteUtils.intToBytes
        // produces for the id.
        byte[] bodys=new byte[5];
        bodys[0]= command;
        System.arraycopy(ByteUtils.intToBytes(specialEffectID), 0, bodys, 1, 4);
        entity.setBody(bodys);
        entity.setCmd((byte) 0x03);
        entity.setSubCmd((byte) 0x0B);
        entity.setFlag((byte) 0x01);
        app.sendEntity(entity,true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Finds the id of the first item flagged playing and stops scanning at that match.
        int index = -1;
        int size = effectList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (effectList.get(i).isPlay()) {
                    index = effectList.get(i).getId();
                    break;
                }
            }
        }
    }

    /**
     * Ignores the view and calls finish, which runs the overridden finish below with its exit
     * animation.
     */
    public void closeLLOnclick(View view) {
        activity.finish();
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation for the screen returning to view, and the leaving screen slides down.
        overridePendingTransition(0, R.anim.activity_up_to_down);

    }

}
