/*
 * Opens an apk file with the system package installer through an ACTION_VIEW intent. NEW_TASK lets
 * a context that is not an activity start it.
 */
package com.pd.plugin.pd.led.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 调起系统安装程序安装下载好的 apk
 */
public class ApkInstaller {

	public static void installApk(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
