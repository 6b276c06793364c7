/*
 * Shows an error panel when the connection to the control box has failed, and lets the user retry.
 * A retry click, or a Kind1/Mode4 reply that parses, calls retryConnect. That method checks Wi-Fi,
 * sets reconnecting and asks the app to resend to its current target. The sticky BoxEvent handler
 * closes the screen on CONNECTED. On CONNECT_FAILED while reconnecting, it runs a ReconnectTask,
 * which looks up the stored box matching app.getCenterControl(), deletes its rows and shared
 * values, and moves to AddCenterControlActivity. If no box is found, the task shows the retry
 * button again.
 */
package com.pd.plugin.pd.led.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.common.ByteCodes;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.event.BoxEvent;
import com.pd.plugin.pd.led.model.FavoriteSong;
import com.pd.plugin.pd.led.model.Song;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.LogUtil;
import com.pd.plugin.pd.led.util.NetworkUtil;
import com.pd.plugin.pd.led.util.SharedPrefs;
import com.pd.plugin.pd.led.util.ToastUtils;
import com.statusbar.util.StatusBarUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoxFailConnectActivity extends BaseActivity {

    TextView retryButton=null;
    TextView errorMessage=null;
    RelativeLayout errorTips=null;

    private CenterControl boxDevice;
    /**
     * An AsyncTask runs only once, so a second CONNECT_FAILED while reconnecting executes a new
     * task.
     */
    private BoxFailConnectActivity.ReconnectTask reconnectTask=new ReconnectTask();
    /**
     * Set by retryConnect and cleared when the lookup finds no box; while it is true, every
     * CONNECT_FAILED event starts a new lookup task.
     */
    private boolean reconnecting=false;
    /**
     * Reset to zero in initData and incremented on each resend.
     */
    private int retryCount=0;
    @Override
    protected void beforeInit() {
        super.beforeInit();
        retryButton=findViewById(R.id.tvRetryBox);
        errorMessage=findViewById(R.id.tvErrorMsg);
        errorTips=findViewById(R.id.rlErrorTips);

        // The panel is made visible before the slide-up animation starts, and setFillAfter keeps
        // it at the animation's end position.
        errorTips.setVisibility(View.VISIBLE);
        Animation inAnim= AnimationUtils.loadAnimation(activity, R.anim.activity_down_to_up);
        inAnim.setFillAfter(true);
        errorTips.startAnimation(inAnim);
    }

    @Override
    protected void afterInit() {
        super.afterInit();


        retryButton.setOnClickListener(retryClickListener);

    }

    View.OnClickListener retryClickListener=new BoxFailConnectClickListener(this);

    /**
     * Without Wi-Fi only a toast is shown and no state changes. Otherwise the button is hidden, so
     * a second retry cannot start until a failed lookup shows it again.
     */
    final void retryConnect(){
        //检查WIFI是否打开，若已打开可进行连接中控
        if (!NetworkUtil.isWifiConnected(app)) {
            ToastUtils.showToastAlways(app, "请先检查WIFI环境");
        } else {//一口气只能点一次重新连接按钮
            retryButton.setVisibility(View.GONE);
            errorMessage.setText("重连中...");
            reconnecting =true;
            reconnectBox();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_global_switch;
    }


    @Override
    protected void initData() {
        enableEventBus();
        StatusBarUtil.setColor(activity, 0xFF000000, 217);

            // Only in debug builds is the intent's msg extra toasted, logged and written into the
            // error text.
            if (app.debug) {
                String errorMsg=getIntent().getStringExtra("msg");
                ToastUtils.showToastAlways(app, errorMsg);
                LogUtil.logDebug(className, errorMsg);
                String errMsg="仅供调试:"+errorMsg;
                errorMessage.setText(errMsg);

            }
        retryCount=0;

    }




    /**
     * The result of this resend arrives later as a BoxEvent, handled by onInnerCommonEvent.
     */
    private void reconnectBox() {
        app.sendCurrentTarget();
        retryCount++;
    }

    /**
     * 用于重连操作的异步任务
     */
    class ReconnectTask extends AsyncTask<Void,Void,Boolean>{
        /**
         * 后台执行耗时的方法
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            // Runs on a worker thread and takes the first CenterControl whose deviceIdentify
            // matches the app's current control. An empty result leaves boxDevice unchanged, so a
            // box found by an earlier run still counts as found.
            List<CenterControl> mavos = app.getDbHelper().queryWhere(
                    CenterControl.class,"deviceIdentify",app.getCenterControl());
            if(mavos.size()>0){
                boxDevice=mavos.get(0);
            }
            if(boxDevice!=null){
                saveDeviceIdentify();
                return true;
            }
            return false;
        }

        /**
         * 主线程执行的方法
         * @param connectSucceed 是否找到中控
         */
        @Override
        protected void onPostExecute(Boolean connectSucceed) {
            // On success the screen leaves for AddCenterControlActivity. On failure reconnecting
            // is cleared, so later CONNECT_FAILED events are ignored until the user retries.
            if(connectSucceed){

                onReconnectSucceeded();
            } else {
                reconnecting=false;
                errorMessage.setText("重连失败");
                retryButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Deletes the box row and its Song and FavoriteSong rows under the same deviceIdentify, then
     * clears the shared values; this is called from the worker thread.
     */
    private void saveDeviceIdentify() {
        app.getDbHelper().deleteWhere(CenterControl.class,"deviceIdentify",new String[]{boxDevice.getDeviceIdentify()});
        app.getDbHelper().deleteWhere(Song.class,"deviceIdentify",new String[]{boxDevice.getDeviceIdentify()});
        app.getDbHelper().deleteWhere(FavoriteSong.class,"deviceIdentify",new String[]{boxDevice.getDeviceIdentify()});
        SharedPrefs.clearSharedValues(app);
    }

    private void onReconnectSucceeded(){
        // This activity is removed from the app's stack. If exactly one entry remains, the current
        // device is removed too, before the control is reset and the add screen opens.
        SharedPrefs.removeSharedValue(app, "lastOperateDeviceIdentify");
        app.getActivityStack().remove(activity);
        if(app.getActivityStack().size()==1){
            app.removeCurrentDevice();
        }
        app.resetCenterControl();
        gotoAddCenterControl();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntityEvent(ProtocolEntity entity)
    {
        byte[] bytes=entity.getBody();
        byte kind=entity.getCmd();
        byte mode=entity.getSubCmd();
        // Bodies that the app reports as absent are ignored.
        if(app.isBytesAbsent(bytes)) return;


        // Only a Kind1/Mode4 reply that parses to a non-null ApiResponse triggers a retry, with
        // the same Wi-Fi check as the button.
        if(kind== ByteCodes.Kind1&& mode==ByteCodes.Mode4) {
            ApiResponse apiResponse=JsonUtil.getInstance().fromBytesResponse(bytes,
                    new BoxFailConnectTypeToken(this));
            if(apiResponse!=null){
                retryConnect();
            }
        }
    }

    /**
     * 公共事件接收
     * 粘性事件，重复注册可以收到之前的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true,priority = 2000)
    public void onInnerCommonEvent(BoxEvent boxEvent)
    {
        // The sticky copy is removed at once, so a later registration does not receive the same
        // event again.
        app.removeSticky(boxEvent);
        // A null event, or any type other than CONNECTED or CONNECT_FAILED, is dropped.
        if (boxEvent==null||
                !(boxEvent.getType()==BoxEvent.CONNECTED ||boxEvent.getType()==BoxEvent.CONNECT_FAILED))
        {
            return;
        }
        if (boxEvent.getType()==BoxEvent.CONNECTED  )
        {
            // A successful connection simply closes this screen.
            this.finish();

        }
        else if(boxEvent.getType()==BoxEvent.CONNECT_FAILED)
        {
            if(reconnecting) {//重连时才重新查找中控
                ToastUtils.showToastAlways(app,"重连仍无法连接上中控,重新查找中控");
                (reconnectTask=new ReconnectTask()).execute();//重启查找中控功能
            }
        }

    }
    private void gotoAddCenterControl(){
        Intent addIntent = new Intent(activity,AddCenterControlActivity.class);
        startActivity(addIntent);
        activity.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending lookup, and a cancelled AsyncTask does not run onPostExecute,
        // so the finished activity is not touched.
        if(reconnectTask!=null){
            reconnectTask.cancel(true);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations turns off the closing transition.
        overridePendingTransition(0, 0);
    }
}
