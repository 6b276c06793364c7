/*
 * Base for the app's fragments: onCreate stores the simple class name as tag and passes any
 * arguments to onLoadArguments, and onCreateView inflates getLayoutId(), caches activity,
 * application and resources, then runs initViews, initData, optional EventBus registration and
 * initListeners in that order. EventBus registration is opt-in through two flags that a subclass
 * sets during initViews or initData, one tied to view creation and destruction, the other to start
 * and stop. Lifecycle and visibility callbacks are forwarded to a VisibilityHelper, and
 * onResumeChanged reports page start and end to MobclickAgent under tag.
 */
package com.pd.plugin.pd.led.addcenter;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.control.VisibilityHelper;
import com.pd.plugin.pd.led.util.ViewFinder;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment implements VisibilityHelper.VisibilityListener {
	protected String tag;
	protected LedLightApplication app;
	protected View rootView;
	protected Activity activity;
	protected Resources resources;
	private boolean eventBusOnCreate = false;
	private boolean eventBusOnResume = false;
	protected Handler mainHandler;
	private VisibilityHelper lifecycleHelper;

	public BaseFragment() {
		super();
		// Bound to the main looper, so its posts run on the UI thread whichever thread builds the
		// fragment; onDestroyView drops every pending post.
		mainHandler = new Handler(Looper.getMainLooper());
		lifecycleHelper = new VisibilityHelper(this, this);
	}

	/**
	 * Must be called from initViews or initData, before initAll checks the flag; registration then
	 * follows each view creation and onDestroyView undoes it.
	 */
	protected void markEventBusOnCreate() {
		eventBusOnCreate = true;
	}

	/**
	 * Registration then happens on every onStart() and unregistration on every onStop(), so the two stay
	 * paired.
	 */
	protected void markEventBusOnResume() {
		eventBusOnResume = true;
	}

	public abstract int getLayoutId();

	protected void initViews() {

	}

	protected void initData() {

	}

	protected void initListeners() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tag = this.getClass().getSimpleName();
		loadArguments();
	}

	public void loadArguments() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			onLoadArguments(bundle);
		}
	}

	protected void onLoadArguments(Bundle savedInstanceState) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(getLayoutId(), container, false);
		activity = getActivity();
		// The cast requires the host application to be a LedLightApplication.
		app = (LedLightApplication) activity.getApplication();
		resources = getResources();
		initAll();
		return rootView;
	}

	protected <T extends View> T findViewIn(View parent, int resId) {
		if (parent == null) {
			throw new IllegalStateException("Fragment's mView = null,please check it");
		}
		return ViewFinder.findViewById(parent, resId);
	}

	protected <T extends View> T findView(int id) {
		if (rootView == null) {
			throw new IllegalStateException("Fragment's mView = null,please check it");
		}
		return ViewFinder.findViewById(rootView, id);
	}

	protected void initAll() {
		initViews();
		initData();
		// Checked after initData so a flag set there takes effect, and before initListeners.
		if (eventBusOnCreate) {
			EventBus.getDefault().register(this);
		}
		initListeners();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (eventBusOnResume) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (eventBusOnResume) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		lifecycleHelper.dispatchShow();
	}

	@Override
	public void onResume() {
		super.onResume();
		lifecycleHelper.dispatchResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		lifecycleHelper.dispatchPause();
	}

	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);
		lifecycleHelper.dispatchVisibility(visible);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		lifecycleHelper.setUserVisible(visible);
	}

	@Override
	public boolean isChildVisible() {
		return lifecycleHelper.isUserVisible();
	}

	public boolean isLifecycleReady() {
		return lifecycleHelper.isReady();
	}

	/**
	 * Sets the platform hint without going through dispatchVisibility, so the helper is not told.
	 */
	public void callSuperVisibility(boolean visible) {
		super.setUserVisibleHint(visible);
	}

	/**
	 * 统计页面
	 */
	@Override
	public void onResumeChanged(boolean isVisibleToUser, boolean update) {
		if (isVisibleToUser) {
			MobclickAgent.onPageStart(tag);
		} else {
			MobclickAgent.onPageEnd(tag);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (eventBusOnCreate) {
			EventBus.getDefault().unregister(this);
		}
		// Passes the fragment to the ref watcher that the application returns for this activity.
		LedLightApplication.getRefWatcher(getActivity()).watch(this);
		// A null token removes every pending Runnable and message, so nothing queued runs against
		// the torn-down view.
		mainHandler.removeCallbacksAndMessages(null);
	}

}
