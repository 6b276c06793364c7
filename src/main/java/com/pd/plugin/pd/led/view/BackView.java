package com.pd.plugin.pd.led.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class BackView extends RelativeLayout{

	private View.OnKeyListener mListener;
	
	@TargetApi(21)
	public BackView(Context arg0, AttributeSet arg1, int arg2, int arg3) {
		super(arg0, arg1, arg2, arg3);
	}

	public BackView(Context arg0, AttributeSet arg1, int arg2) {
		super(arg0, arg1, arg2);
	}

	public BackView(Context arg0, AttributeSet arg1) {
		super(arg0, arg1);
	}

	public BackView(Context arg0) {
		super(arg0);
	}
	
	@Override
	public void setOnKeyListener(View.OnKeyListener listener) {
		this.mListener = listener;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
        boolean isConsumed = false;
        // Only the back key is handled, and only when a listener is set; every other key, and back
        // with no listener, is passed to the superclass and so to children.
        if(keyCode == KeyEvent.KEYCODE_BACK && mListener!= null){
        	// The listener's return value is ignored; back counts as consumed whenever a listener
        	// exists.
        	mListener.onKey(this, KeyEvent.KEYCODE_BACK, event);
        	isConsumed = true;
        }
        return isConsumed || super.dispatchKeyEvent(event);
	}

}
