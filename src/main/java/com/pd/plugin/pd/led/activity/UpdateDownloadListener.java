/*
 * Starts the app update download through the system DownloadManager when tapped. It builds a
 * request for the activity's downloadUrl, enqueues it, stores the returned id under
 * AppConfig.downloadIdKey and closes the update dialog. AboutClickListener reads that stored id
 * and refuses a second download while it is above zero.
 */
package com.pd.plugin.pd.led.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.SharedPrefs;
import com.pd.plugin.pd.led.util.ToastUtils;

import java.io.File;

class UpdateDownloadListener implements View.OnClickListener {

    final DeviceSetForAboutActivity activity;

    UpdateDownloadListener(DeviceSetForAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DownloadManager downloadManager = (DownloadManager)activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(activity.downloadUrl));
        // Saved as <app name>.apk under D5home/Update in the public Download folder (Android 10 on takes only a
        // standard public folder here).
        request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, "D5home" + File.separator + "Update" + File.separator + activity.getString(R.string.app_name) + ".apk");
        request.setTitle(activity.getString(R.string.app_name));
        request.setDescription("更新");
        //表示下载进行中和下载完成的通知栏是否显示。默认只显示下载中通知。
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //表示该下载部分可见，该下载会出现在系统的下载UI中
        request.setVisibleInDownloadsUi(true);
        //允许下载的网路类型。
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        //设置下载文件的类型
        request.setMimeType("application/vnd.android.package-archive");
        // enqueue returns an id at once and the system service does the download. Because only
        // Wi-Fi is allowed, the download waits while only mobile data is available.
        long downloadId = downloadManager.enqueue(request);
        ToastUtils.showToastAlways(activity.app, "开始下载...");
        // Saving the id is what makes AboutClickListener show the downloading toast instead of the
        // dialog on later taps.
        SharedPrefs.putSharedValue(activity.activity, AppConfig.downloadIdKey, downloadId);
        activity.updateDialog.dismiss();
    }
}
