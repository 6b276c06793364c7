/*
 * Shows short toasts from any thread, directly on the main thread and otherwise by posting a
 * ToastTask to a Handler on the main looper. The three methods differ only in their gate, which is
 * the static debug flag, a per-call flag or nothing, and each one requires an Application context
 * and throws IllegalStateException for any other.
 */
package com.pd.plugin.pd.led.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * Starts false, so showToast shows nothing until this flag is set.
	 */
	public static boolean debug;

	private static Toast toast = null;

	public static void showToast(Context context, String content) {
		// The context check sits inside this gate, so when debug is false a context that is not an
		// Application passes without an exception.
		if (debug) {
			if (context instanceof Application) {
				// 当前线程是否在UI线程
				if(Looper.myLooper() == Looper.getMainLooper()){
                    Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
				}else{
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new ToastTask1(context, content));
				}

			} else {
				throw new IllegalStateException("ToastUtils ,please should use Application");
			}
		}

	}

	public static void showToastIf(Context context, String content,
			boolean _debug) {
		if (_debug) {
			if (context instanceof Application) {
				// 当前线程是否在UI线程
				if(Looper.myLooper() == Looper.getMainLooper()){
                    Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
				}else{
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new ToastTask2(context, content));
				}

			} else {
				throw new IllegalStateException("ToastUtils ,please should use Application");
			}
		}

	}

	public static void showToastAlways(Context context, String content) {
		if (context instanceof Application) {
			// 当前线程是否在UI线程
			if(Looper.myLooper() == Looper.getMainLooper()){
				Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
			}else{
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new ToastTask3(context, content));
			}

		} else {
			throw new IllegalStateException("ToastUtils ,please should use Application");
		}
	}
}
