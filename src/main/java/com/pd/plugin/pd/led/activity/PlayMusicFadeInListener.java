/*
 * When the animation ends, sets the needle view's layer type to 0 (View.LAYER_TYPE_NONE), dropping
 * any layer used while it ran.
 */
package com.pd.plugin.pd.led.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PlayMusicFadeInListener extends AnimatorListenerAdapter {
	final PlayMusicActivity activity;

	@Override
	public void onAnimationEnd(Animator animator) {
		this.activity.needleView.setLayerType(0, null);
	}

	PlayMusicFadeInListener(PlayMusicActivity activity) {
		super();
		this.activity = activity;
	}
}
