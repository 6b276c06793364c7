/*
 * Propagates a fragment's visibility and resume state to a VisibilityListener and to child
 * fragments that implement that interface. The owning fragment forwards its lifecycle events to
 * the dispatch methods, which check its user-visible hint and resumed state before calling the
 * listener; isReady combines both checks.
 */
package com.pd.plugin.pd.led.control;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;

import java.util.List;

@SuppressLint("LongLogTag")
public class VisibilityHelper {

	private Fragment fragment;
	private VisibilityListener listener;
	private String tag;
	/**
	 * Only read and written through isUserVisible and setUserVisible; no dispatch method uses it.
	 */
	private boolean userVisible;

	public VisibilityHelper(Fragment fragment, VisibilityListener listener) {
		this.fragment = fragment;
		this.listener = listener;
		this.tag = null;
	}

	/**
	 * 检测根目录是否有显示
	 */
	public void dispatchShow() {
		if (this.fragment.getUserVisibleHint()) {
			Fragment func = this.fragment.getParentFragment();
			//如果func不为空，且func未被父级禁止显示
			if (func != null && !func.getUserVisibleHint()) {
				this.listener.onVisibilityChanged(true);
				this.listener.callSuperVisibility(false);
			}
		}
	}
	
	public void dispatchResume(){
		if (this.fragment.getUserVisibleHint()) {
			// The second argument is true here and in dispatchPause but false from
			// dispatchVisibility, which lets the listener tell the two sources apart.
			this.listener.onResumeChanged(true, true);
		}
	}
	
	public void dispatchPause(){
		if (this.fragment.getUserVisibleHint()) {
			this.listener.onResumeChanged(false, true);
		}
	}

	/**
     * 父类显示状态改变时，应回调此方法，以便使用此类的子类能正确处理显示状态
	 */
	public void dispatchVisibility(boolean visibleToUser) {
		// A resumed fragment reports the new visibility as a resume change; the child handling
		// below is skipped when the fragment has no activity.
		if (this.fragment.isResumed()) {
			this.listener.onResumeChanged(visibleToUser, false);
			
		}
		if (this.fragment.getActivity() != null) {
			//检测子项是否需要显示
			List<Fragment> fragments = this.fragment.getChildFragmentManager().getFragments();
			// Each branch touches only children that pass its own check, and tells them the
			// opposite state before calling setUserVisibleHint() on them.
			if (visibleToUser) {
				// When showing, only children whose isChildVisible() is true have their hint set
				// back to true.
				if (fragments != null && fragments.size() > 0) {
					for (Fragment childFragment : fragments) {
						if (childFragment instanceof VisibilityListener) {
							VisibilityHelper.VisibilityListener getter = (VisibilityHelper.VisibilityListener) childFragment;
							if (getter.isChildVisible()) {
								getter.onVisibilityChanged(false);
								childFragment.setUserVisibleHint(true);
							}
						}
					}
				}
			} else {
				// When hiding, only children whose hint is currently true are switched off.
				if (fragments != null && fragments.size() > 0) {
					for (Fragment childFragment : fragments) {
						if (childFragment instanceof VisibilityListener) {
							VisibilityHelper.VisibilityListener getter = (VisibilityHelper.VisibilityListener) childFragment;
							if (childFragment.getUserVisibleHint()) {
								getter.onVisibilityChanged(true);
								childFragment.setUserVisibleHint(false);
							}
						}
					}
				}
			}
		}
	}

	public boolean isReady() {
		return this.fragment.isResumed() && this.fragment.getUserVisibleHint();
	}

	public boolean isUserVisible() {
		return this.userVisible;
	}

	public void setUserVisible(boolean isVisibleToUser) {
		this.userVisible = isVisibleToUser;
	}

	public interface VisibilityListener {
		void onVisibilityChanged(boolean visible);
		void onResumeChanged(boolean visible, boolean resumed);
		void callSuperVisibility(boolean visible);
		boolean isChildVisible();
	}
}
