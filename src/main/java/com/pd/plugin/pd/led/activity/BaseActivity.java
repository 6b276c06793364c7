/*
 * Common base for the app's activities. onCreate locks the screen to portrait, caches the
 * application, the class name and the resources, sets the layout from getLayoutId, and then runs
 * the init hooks in the order initViews, beforeInit, initData, afterInit. A subclass can register
 * with EventBus for its whole life through enableEventBus, or only while it is resumed through
 * enableEventBusOnResume. Each instance is pushed onto the application's activity stack when
 * created and removed when destroyed. Each instance also listens for the login broadcast and sends
 * volume key presses to the device as media setting packets.
 */
package com.pd.plugin.pd.led.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.pd.led.box.bean.protocol.MediaSettingRequest;
import com.pd.led.box.common.EnumBox;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.ViewFinder;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {
	protected Activity activity;

	protected LedLightApplication app;

	protected String className;

	protected Resources resources;

	/**
	 * Set by enableEventBus; the activity registers once in initBase after initData and
	 * unregisters in onDestroy.
	 */
	private boolean eventBusOnCreate = false;
	/**
	 * Set by enableEventBusOnResume; registration is paired with onResume and onPause, so events
	 * arrive only while the screen is in front.
	 */
	private boolean eventBusOnResume = false;

    /**
     * This private flag is never changed in this class, so onCreate forces portrait for every
     * subclass.
     */
    private boolean portraitOnly = true;

    /**
     * Calls onLoginSuccess on the sendLoginSuc broadcast; it is registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver loginReceiver = new LoginSuccessReceiver(this);

    public abstract int getLayoutId();

	/**
	 * 在初始化数据前执行
	 */
	protected void beforeInit() {
	}

	/**
	 * 初始化数据
	 */
	protected void initData() {
	}

	/**
	 * 初始化数据后执行
	 */
	protected void afterInit() {
	}

	/**
	 * This must be called before initBase checks the flag, that is from initViews, beforeInit or
	 * initData; a later call does not register, and onDestroy would still try to unregister.
	 */
	protected void enableEventBus() {
		eventBusOnCreate = true;
	}

	/**
	 * This must be called before the first onResume, for example from one of the init hooks.
	 */
	protected void enableEventBusOnResume() {
		eventBusOnResume = true;
	}

    protected void onLoginSuccess() {
    }

	/**
	 * What a host of addcenter.MusicHallFragment (HomeActivity, MusicHallActivity) does for its
	 * choose mode and music info; a host overrides those it shows.
	 */
	public void enterChooseMode() {
	}

	public boolean isTopBarHidden() {
		return false;
	}

	public void setDeleteEnabled(boolean enabled) {
	}

	public void setCheckAllText(boolean checkAll) {
	}

	public void setChooseCount(int count) {
	}

	public void resetMusicInfo(boolean noCover) {
	}
	
	/**
	 * 初始化方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if(portraitOnly) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

		activity = this;
		app = (LedLightApplication) getApplication();
		className = getClass().getSimpleName();
		resources = getResources();
		// The layout is set before initBase, so initViews can already find views in it.
		setContentView(getLayoutId());
		initBase();
		IntentFilter filter = new IntentFilter();
		filter.addAction("sendLoginSuc");
		this.registerReceiver(loginReceiver, filter);
	}

	/**
	 * 替换findViewById
	 */
	protected <T extends View> T findViewInActivity(View view, int viewId) {
		// activity is set only in onCreate, so these lookups throw if they are called before then.
		if (activity == null) {
			throw new IllegalStateException("Activity's mActivity = null,please check it");
		}
		return ViewFinder.findView(view, viewId);
	}

	/**
	 * 替换findViewById
	 */
	protected <T extends View> T findViewById2(int viewId) {
		if (activity == null) {
			throw new IllegalStateException("Activity's mActivity = null,please check it");
		}
		return ViewFinder.findView(activity, viewId);
	}

	protected <T extends View> T findView(int viewId) {
		return findViewById2(viewId);
	}

	protected <T extends View> T findChildView(View view, int viewId) {
		return findViewInActivity(view, viewId);
	}

	/**
	 * Looks up the views, before beforeInit and initData.
	 */
	protected void initViews() {
	}

	/**
	 * 执行初始化方法
	 */
	protected void initBase() {
		// The activity is pushed first, so the stack size counts this activity, which the check in
		// onDestroy relies on.
		app.getActivityStack().push(activity);
		initViews();
		// 执行预处理
		beforeInit();
		// 初始化数据
		initData();
		if (eventBusOnCreate) {
			EventBus.getDefault().register(this);
		}
		// 执行初始化后处理
		afterInit();
	}

	/**
	 * 在onResume方法中时回调
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(className);
		MobclickAgent.onResume(this);
		if (eventBusOnResume) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * 在onPause方法中时回调
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(className);
		MobclickAgent.onPause(this);
		if (eventBusOnResume) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * EventBus回调
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onProtocolEntityEventCommon(ProtocolEntity entity) {

	}

	/**
	 * 发送音量调整
	 */
	private void sendVolumeChange(EnumBox.eVolChangeType type) {
		MediaSettingRequest request = new MediaSettingRequest();
		request.setType(EnumBox.eMediaSettingType.VOL);
		request.setVolType(type);
		ProtocolEntity sendEntity = PacketBuilder.createImagePayload("000000000000", AppConfig.defaultMac, request);
		app.sendEntity(sendEntity, Boolean.valueOf(false));
	}

	/**
	 * 音量键转发给设备
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The three volume keys are sent to the device and reported as consumed (true); every
		// other key goes to the superclass handling.
		boolean hasConsumed = true;
		switch (keyCode) {
		// 调大音量
		case KeyEvent.KEYCODE_VOLUME_UP:
			sendVolumeChange(EnumBox.eVolChangeType.Up);
			break;

		// 调小音量
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			sendVolumeChange(EnumBox.eVolChangeType.Down);
			break;

		// 静音
		case KeyEvent.KEYCODE_VOLUME_MUTE:

			sendVolumeChange(EnumBox.eVolChangeType.Mute);
			break;
		default:
			hasConsumed = super.onKeyDown(keyCode, event);
			break;
		}
		return hasConsumed;
	}

	/**
	 * ondestroy回调
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The stack still holds this activity here, so a size of 1 means the last activity is
		// closing and the heartbeat is stopped.
		if(app.getActivityStack().size() == 1)
			app.stopHeartbeat();
		if (eventBusOnCreate) {
			EventBus.getDefault().unregister(this);
		}
		this.unregisterReceiver(loginReceiver);
		// Cancels the pending OkHttp requests tagged with this activity.
		OkHttpUtils.getInstance().cancelTag(activity);
		// The activity is removed last, after the size check above has run.
		app.getActivityStack().remove(activity);
	}
}
