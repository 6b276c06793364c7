/*
 * Main control screen: it hosts a PlayFragment and has buttons that open the music, special-effect
 * and manual screens or send protocol commands through app.sendEntity. On resume it sends a status
 * query (cmd 0x01, subcmd 0x0e) until the first reply arrives. onProtocolEntityEvent stores the
 * play mode from that reply and sets statusQueried, so later resumes do not query again. Replies
 * with subcmd 0x0b under cmd 0x01 or 0x02 show a success or failure toast. Back needs a second
 * press while exitPending is set, and destroying the screen resets the app's center control and
 * all state.
 */
package com.pd.plugin.pd.led.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.util.StatusBarUtils;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.controller.DeviceStatusController;
import com.pd.plugin.pd.led.fragment.PlayFragment;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.protocol.ByteUtils;
import com.pd.plugin.pd.led.util.ToastUtils;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceControlActivity extends BaseActivity{


    private TextView musicLibraryText;
    private TextView specialLibraryText;
    private TextView patternText;
    private TextView manualText;
    private TextView onOffText;
    private android.support.v4.app.FragmentManager fragmentManager;
    private PlayFragment playFragment;

    public PlayFragment getPlayFragment() {
        return playFragment;
    }

    private DeviceStatusController controller;

    /**
     * Filled by initColors in the order purple, orange, teal, navy.
     */
    private int[] colors;
    private  int colorPurple;//413d7d
    private  int colorOrange;//f19149
    private  int colorTeal;//3ab2a6
    private  int colorNavy;//373952
    /**
     * 0 until the first 0x0e status reply, then 1 for the rest of the activity's life.
     */
    int statusQueried=0;

    /**
     * Set by the first back press; finish happens only while it is true.
     */
    Boolean exitPending=false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_control;
    }

    @Override
    public void initViews() {
        musicLibraryText=(TextView) findView(R.id.tv_music_library);
        specialLibraryText=(TextView) findView(R.id.tv_special_library);
        patternText=(TextView) findView(R.id.tv_pattern);
        manualText=(TextView) findView(R.id.tv_manual);
        onOffText=(TextView) findView(R.id.tv_on_off);
        //设置状态栏颜色
        StatusBarUtils.setColor(activity,Color.BLACK,223);
    }



    @Override
    protected void initData() {
        checkIntent();
        initColors();
        enableEventBus();
        fragmentManager=getSupportFragmentManager();
        // Looking up by tag reuses a fragment the manager already holds, for example after
        // recreation, instead of adding a second copy.
        playFragment=(PlayFragment)fragmentManager.findFragmentByTag("PlayFragment");
        android.support.v4.app.FragmentTransaction transaction=fragmentManager.beginTransaction();

        if(playFragment==null){
            playFragment=PlayFragment.newInstance(0);
        }
        // An already-added fragment is only shown again, and it is unregistered from the default
        // EventBus first.
        if(!playFragment.isAdded()){
            transaction.add(R.id.content_view,playFragment,"PlayFragment");
        }else {
            EventBus.getDefault().unregister(playFragment);
        }
        transaction.show(playFragment);

        transaction.commit();

        controller=new DeviceStatusController(activity);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-sends the query until a status reply has set statusQueried.
        if(statusQueried==0){
            queryStatus();
        }
    }

    private void queryStatus(){
        // Null body, cmd 0x01, subcmd 0x0e, flag 0x01; the reply is handled in
        // onProtocolEntityEvent.
        ProtocolEntity entity=new ProtocolEntity();
        entity.setBody(null);
        entity.setCmd((byte)0x01);
        entity.setSubCmd((byte)0x0e);
        entity.setFlag((byte)0x01);
        app.sendEntity(entity,true);
    }



    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        checkIntent();
    }

    private void checkIntent(){
        Intent intent=getIntent();
        if(intent!=null){
        }
    }
    public void  initColors(){
        colorPurple=Color.parseColor("#413d7d");
        colorOrange=Color.parseColor("#f19149");
        colorTeal=Color.parseColor("#3ab2a6");
        colorNavy=Color.parseColor("#373952");
        colors=new int[]{colorPurple,colorOrange,colorTeal,colorNavy};
    }

    public void  musicOnclick(View v){
        startActivity(new Intent(activity, MusicHallActivity.class));
       overridePendingTransition(R.anim.activity_down_to_up, R.anim.activity_stay);


    }

    public void  specialOnclick(View v){

        startActivity(new Intent(activity,SpecialEffectActivity.class));
       overridePendingTransition(R.anim.activity_down_to_up, R.anim.activity_stay);
    }
    int playMode;
    public void  patternOnclick(View v){
        // Uses the mode from the last status reply.
        PlayMusicActivity.togglePlayMode(app, resources, playMode);
        // The status reply brings the new mode back into playMode.
        queryStatus();
    }



    public void  manualOnclick(View v){
        startActivity(new Intent(activity, ManualActivity.class));
       overridePendingTransition(R.anim.activity_down_to_up, R.anim.activity_stay);
    }
    public void  onoffOnclick(View v){
        // On/off command: one-byte body 0x02 with cmd 0x01, subcmd 0x0f, flag 0x01 and a fixed
        // check code.
        ProtocolEntity onoffentity=new ProtocolEntity();
        onoffentity.setBody(new byte[]{0x02});
        onoffentity.setCheckCode("D5AD");
        onoffentity.setCmd((byte)0x01);
        onoffentity.setSubCmd((byte)0x0f);
        onoffentity.setFlag((byte)0x01);
        app.sendEntity(onoffentity,true);
    }

    /**
     * The back key is always consumed and handled by handleBackPress, so the default back
     * behaviour never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, whichever way the screen closes.
        app.resetCenterControl();
        app.resetAll();
    }

    /**
     * The first press shows the toast and schedules ExitTimerTask after 2000 ms. A press while
     * exitPending is still true finishes the screen.
     */
    private  void handleBackPress(){
        if(!exitPending){
            exitPending=true;
            Toast.makeText(app,"再按一次退出程序",Toast.LENGTH_SHORT).show();
            new Timer().schedule(new ExitTimerTask(this),2000);
        }else{
           finish();
        }
    }
    /**
     * Runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntityEvent(ProtocolEntity protocolEntity){
        byte[] bodyBytes=protocolEntity.getBody();
        byte cmd=protocolEntity.getCmd();
        byte subcmd=protocolEntity.getSubCmd();
        if(app.alwaysTrue(protocolEntity)){
            if(cmd==0x01){
                if(subcmd==0x0b){
                    // Reads a long from offset 0 of the body; only a value above zero counts as
                    // success, so 0 or a negative value shows the failure toast.
                    if(ByteUtils.bytesToLong(bodyBytes,0)>0){
                        ToastUtils.showToastIf(app,getString(R.string.device_tip_ctrl_suc),true);
                    }else {
                        ToastUtils.showToastIf(app,getString(R.string.device_tip_ctrl_fai),true);
                    }
                }else if(subcmd==0x0e){
                    // The play mode is an int read from offset 0 of the reply body.
                    playMode=ByteUtils.bytesToInt(bodyBytes,0);
                    if(statusQueried==0)
                        statusQueried=1;


                }
            }else if(cmd==0x02){
                if(subcmd==0x0b){
                    if(ByteUtils.bytesToLong(bodyBytes,0)>0){
                        ToastUtils.showToastIf(app,getString(R.string.device_tip_ctrl_suc),true);
                    }else {
                        ToastUtils.showToastIf(app,getString(R.string.device_tip_ctrl_fai),true);
                    }

                }
            }
        }
    }


}
