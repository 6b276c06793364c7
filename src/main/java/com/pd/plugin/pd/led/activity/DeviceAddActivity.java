/*
 * Lists the saved central-control devices in a three-column grid and lets the user pick which one
 * the app controls. On start it fills the list from the app's in-memory device state map if that
 * map is non-empty; otherwise DeviceLoadTask loads the devices from the database, marks them
 * offline and starts ConnectCheckService. The devices list holds the same objects as the adapter,
 * shifted by one, because the adapter's first item is a blank CenterControl. EventBus events add
 * devices, refresh online flags and pass protocol replies to DeviceProtocolHandler. The chosen
 * device is remembered under "lastOperateDeviceIdentify", and leaving the screen hands it to the
 * app as the control target before opening DeviceControlActivity.
 */
package com.pd.plugin.pd.led.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.statusbar.util.StatusBarUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.adapter.DeviceAdapter;
import com.pd.plugin.pd.led.controller.DeviceProtocolHandler;
import com.pd.plugin.pd.led.event.EntityGroup;
import com.pd.plugin.pd.led.event.EmptyEvent;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.service.ConnectCheckService;
import com.pd.plugin.pd.led.util.LogUtil;
import com.pd.plugin.pd.led.util.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceAddActivity extends BaseActivity{
    private EasyRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private DeviceAdapter  deviceAdapter;
    private Handler handler=new Handler();
    /**
     * Same CenterControl objects as the adapter, so devices index i is adapter position i+1.
     */
    private List<CenterControl> devices=new ArrayList<>();
    private DeviceLoadTask loadTask=new DeviceLoadTask();
    private DeviceProtocolHandler protocolHandler;

    /**
     * Index into devices, not into the adapter; -1 means nothing is selected.
     */
    private int selectedIndex=-1;



    public DeviceProtocolHandler getProtocolHandler() {
        return protocolHandler;
    }

    /**
     * Called after devices are added or loaded from the database, so their connection state gets
     * checked.
     */
    private void startCheckService(){
        Intent intent=new Intent(activity, ConnectCheckService.class);
        intent.putExtra("deviceShouldFirstQuery",true);
        startService(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add;
    }

    @Override
    protected void initViews() {
        recyclerView=(EasyRecyclerView) findView(R.id.easy_recylerview);
    }

    @Override
    protected void initData() {
        deviceAdapter=new DeviceAdapter(activity);
        layoutManager=new GridLayoutManager(activity,3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(deviceAdapter);
        // The blank entry takes adapter position 0, which is why every adapter lookup below adds 1
        // to a devices index.
        deviceAdapter.add(new CenterControl());
        StatusBarUtils.init(activity);
        //从Application中读取已添加设备
        //不为空
        HashMap<CenterControl,Boolean> temp=app.getDeviceStates();
        // The online flag of each device is copied from the map value. The list order follows the
        // HashMap key set, so it is not fixed between runs.
        if(temp.size()!=0){
            Set<CenterControl> keys=temp.keySet();
            List<CenterControl> keyList=new ArrayList<>();
            for(CenterControl d:keys){
                d.setOnline(temp.get(d));
                keyList.add(d);
            }
            // Only the first device whose identify matches the saved one is checked; if none
            // match, selectedIndex keeps its earlier value.
            String identify=(String)SharedPrefs.getSharedValue(app,"lastOperateDeviceIdentify","");
            int selectIndex=-1;
            for(int i=0;i<keyList.size();i++){
                if(keyList.get(i).getDeviceIdentify().equals(identify)){
                    selectIndex=i;
                    keyList.get(i).setChecked(true);
                    break;
                }
            }
            if(selectIndex!=-1){
                selectedIndex=selectIndex;
            }
            // Both lists receive the same objects, so the checked and online flags set above show
            // up in both.
            deviceAdapter.addAll(keyList);
            devices.addAll(keyList);

        }else {
            loadTask.execute();
        }
        // Assigned before enableEventBus, so onProtocolEntityEvent finds a handler once events
        // arrive.
        protocolHandler=new DeviceProtocolHandler(app);
        enableEventBus();
    }
    /**
     * Runs on the main thread because of ThreadMode.MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntityEvent(ProtocolEntity protocolEntity){
        byte[] bodyBytes=protocolEntity.getBody();
        byte cmd=protocolEntity.getCmd();
        byte subcmd=protocolEntity.getSubCmd();
        if(app.alwaysTrue(protocolEntity)){
            if(cmd==0x01){

                // Only non-empty bodies of cmd 0x01, subcmd 0x02 are passed on, and only after
                // alwaysTrue accepts the entity.
                if(subcmd==0x02&&!app.isBytesAbsent(bodyBytes)){
                    protocolHandler.handle(protocolEntity,bodyBytes);
                }
            }
        }
    }

    /**
     * Appends the new devices to both lists. With a name, it clears every check and calls
     * setDeviceState(false) for each device up to and including the one whose identify equals the
     * name. It then saves that name and checks the device at i and i+1. Example: two devices plus
     * one new device named "X" gives selectedIndex 2 and adapter position 3. If no identify
     * matches, the previous selectedIndex is checked again.
     */
    @Subscribe
    public void onAddCenterControlEvent(EntityGroup event){
        deviceAdapter.addAll(event.entities);
        devices.addAll(event.entities);

        if(event.name!=null){   //不为空   设为选中
            for(CenterControl d:devices){
                d.setChecked(false);
            }

            for(CenterControl d:deviceAdapter.getAllData()){
                d.setChecked(false);
            }
            for(int i=0;i<devices.size();i++){
                app.setDeviceState(devices.get(i),false);
                String identify=devices.get(i).getDeviceIdentify();
                if(identify!=null&&identify.equals(event.name)){
                    selectedIndex=i;

                    SharedPrefs.putSharedValue(app,"lastOperateDeviceIdentify",event.name);

                    break;
                }

            }


            if(selectedIndex!=-1){
                devices.get(selectedIndex).setChecked(true);
                deviceAdapter.getAllData().get(selectedIndex+1).setChecked(true);
            }
        }
        startCheckService();
        deviceAdapter.notifyDataSetChanged();
    }

    public  void  closeOnClick(View v){
        onBackPressed();
    }
    /**
     * A target is handed to the app only when a device is selected; otherwise the control screen
     * opens without one.
     */
    @Override
    public void onBackPressed() {
        if(devices.size()!=0&&selectedIndex!=-1){
            app.setCenterControlTarget(devices.get(selectedIndex).getDeviceIdentify(),devices.get(selectedIndex).getIp(),devices.get(selectedIndex).getPort(),devices.get(selectedIndex).getMac());
        }
        goToControlActivity();

    }

    private  void  goToControlActivity(){
        DeviceControlActivity controlActivity= (DeviceControlActivity) app.getActivityStack().findActivity(DeviceControlActivity.class);
        Intent intent=new Intent(activity,DeviceControlActivity.class);
        activity.startActivity(intent);
        // Finishing removes this screen from the stack and plays the up-to-down exit animation
        // from the overridden finish().
        finish();
    }

    /**
     * position is a devices index. A new choice is saved to preferences, checked in both lists at
     * position and position+1, and written through the db helper together with the previous
     * choice. Picking the already selected device skips all of this, but both cases end in
     * onBackPressed.
     */
    public void selectDevice(int position){
        if(this.selectedIndex!=position){

            int lastSelectPosition=this.selectedIndex;
            SharedPrefs.putSharedValue(app,"lastOperateDeviceIdentify",devices.get(position).getDeviceIdentify());
            this.selectedIndex=position;
            for(CenterControl d:devices){
                d.setChecked(false);
            }
            for(CenterControl d:deviceAdapter.getAllData()){
                d.setChecked(false);
            }
            devices.get(this.selectedIndex).setChecked(true);
            app.getDbHelper().replace(devices.get(selectedIndex));
            deviceAdapter.getAllData().get(selectedIndex+1).setChecked(true);
            if(lastSelectPosition!=-1) {
                devices.get(lastSelectPosition).setChecked(false);
                deviceAdapter.getAllData().get(lastSelectPosition + 1).setChecked(false);
                app.getDbHelper().replace(devices.get(lastSelectPosition));
            }
            deviceAdapter.notifyDataSetChanged();
        }
        // Makes the chosen box the current one, then opens the control screen.
        onBackPressed();
    }

    /**
     * Sticky delivery also hands over the last EmptyEvent posted before registration. Posting
     * through handler defers the refresh to the handler's thread.
     */
    @Subscribe(sticky = true,priority = 101)
    public void onCenterControlStatusEvent(EmptyEvent event){
        LogUtil.logInfo(className,"onCenterControlStatusEvent()"+"=========onCenterControlStatusEvent=="+event);
        handler.post(this::refreshSwitchStates);
    }
    /**
     * Each key of the state map is matched to devices by identify, and its flag is copied to
     * devices[i] and adapter[i+1]. Keys with no match are ignored. An empty map leaves the view
     * untouched.
     */
    final void  refreshSwitchStates() {
        HashMap<CenterControl,Boolean > temp=app.getDeviceStates();
        if(temp.size()!=0) {
            Set<CenterControl> deviceSet=temp.keySet();
            int len=devices.size();
            for(CenterControl device:deviceSet){
                String identify=device.getDeviceIdentify();
                for(int i=0;i<len;i++){
                    if( devices.get(i).getDeviceIdentify().equals(identify)){

                        devices.get(i).setOnline(temp.get(device));
                        deviceAdapter.getAllData().get(i+1).setOnline(temp.get(device));
                        break;
                    }
                }
            }
            deviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending refresh posts and cancels a load still running, so neither runs against a
        // destroyed screen.
        handler.removeCallbacksAndMessages(null);
        if(loadTask!=null){
            loadTask.cancel(true);
        }
    }

    /**
     * doInBackground returns null when the database has no devices, so showDevices then adds
     * nothing. When there are devices, the app's state map is rebuilt with all of them offline
     * before the check service starts.
     */
    class DeviceLoadTask extends AsyncTask<Void,Void,List<CenterControl>>{
        @Override
        protected List<CenterControl> doInBackground(Void... params) {
            List<CenterControl> temp=app.getDbHelper().queryAll(CenterControl.class);
            if(temp!=null&&temp.size()>0){
                app.clearDeviceStates();
                for(CenterControl o:temp){
                    o.setOnline(false);
                    app.setDeviceState(o,false);
                }
                startCheckService();
            }else {
                temp=null;
            }

            return temp;
        }

        @Override
        protected void onPostExecute(List<CenterControl> devices) {
            showDevices(devices);
        }

        /**
         * Unlike the in-memory path in initData, the selection is restored here only when the
         * saved identify is non-empty. The parameter hides the field, hence
         * DeviceAddActivity.this.devices.
         */
        protected  void showDevices(List<CenterControl> devices){
            if(devices!=null){
                String identify=(String)SharedPrefs.getSharedValue(app,"lastOperateDeviceIdentify","");
                if(!TextUtils.isEmpty(identify)){
                    int selectIndex=-1;
                    for(int i=0;i<devices.size();i++){
                        if(devices.get(i).getDeviceIdentify().equals(identify)){
                            selectIndex=i;
                            devices.get(i).setChecked(true);
                            break;
                        }
                    }
                    if(selectIndex!=-1){
                        selectedIndex=selectIndex;
                    }
                }
                deviceAdapter.addAll(devices);
                DeviceAddActivity.this.devices.addAll(devices);

            }

        }
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation (0); this screen leaves with activity_up_to_down.
        overridePendingTransition(0,R.anim.activity_up_to_down);
    }


}
