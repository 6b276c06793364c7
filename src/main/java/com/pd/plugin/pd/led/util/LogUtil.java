/*
 * Static logging helpers gated by the debug flag, which defaults to false, so nothing is written
 * until it is set. The tag comes from the first argument: a String is used as it is, and a Class
 * by its simple name. Each message gets a fixed marker prefix.
 */
package com.pd.plugin.pd.led.util;

import android.util.Log;

/**
 * 日志打印工具类
 */
public class LogUtil {

	/**
	 * debug模式，开启后才打印日志
	 */
	public static boolean debug;

	/**
	 * 打印info级别日志
	 */
	public static void logInfo(Object obj, String msg){
		if(debug){
            // logInfo has no fallback: a tag object that is neither a String nor a Class is
            // dropped silently, while logDebug and logError log it under "unknown".
            if(obj instanceof String){
				Log.i(obj.toString(), "msg==========" + msg);
			}else if(obj instanceof Class){
				Log.i(((Class)obj).getSimpleName(), "msg==========" + msg);
			}
        }
	}

	/**
	 * 打印debug级别日志
	 */
	public static void logDebug(Object obj, String msg){
		if(debug){
            if(obj instanceof String){
                Log.d(obj.toString(), "msg==========" + msg);
			}else if (obj instanceof Class){
                Log.d(((Class)obj).getSimpleName(), "msg==========" + msg);
            }else{
				Log.d("unknown", "msg==========" + msg);
			}
        }
	}

	/**
	 * 打印error级别日志
	 */
	public static void logError(Object obj, String msg){
		if(debug){
            if(obj instanceof String){
                Log.e(obj.toString(), "msg==========" + msg);
			}else if (obj instanceof Class){
                Log.e(((Class)obj).getSimpleName(), "msg==========" + msg);
            }else{
				Log.e("unknown", "msg==========" + msg);
			}
        }
	}
}
