/*
 * Starts the app update download when the update dialog is accepted. It builds a DownloadManager
 * request from the URL the home screen stored in pendingText and queues it. It then saves the
 * returned download id in shared preferences and closes the dialog.
 */
package com.pd.plugin.pd.led.activity;

import android.app.DownloadManager;
import android.net.Uri;
import android.view.View;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.SharedPrefs;
import com.pd.plugin.pd.led.util.ToastUtils;

import java.io.File;

class HomeDownloadClickListener implements View.OnClickListener {

    final HomeActivity activity;

    HomeDownloadClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onClick(View v) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(activity.pendingText));
        // The APK is saved in an Update subfolder of the public Downloads directory and is named
        // after the app's label.
        request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, "D5home" + File.separator + "Update" + File.separator + activity.getString(R.string.app_name)+".apk");
        request.setTitle(activity.getString(R.string.app_name));
        request.setDescription("更新");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        // Wi-Fi only: DownloadManager holds the download until a Wi-Fi network is available.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setMimeType("application/vnd.android.package-archive");
        long reference = activity.downloadManager.enqueue(request);
        ToastUtils.showToastAlways(activity.app, "开始下载...");
        // The id returned by enqueue is persisted under downloadIdKey, so it outlives this
        // activity instance.
        SharedPrefs.putSharedValue(activity.activity, AppConfig.downloadIdKey, Long.valueOf(reference));
        activity.updateDialog.dismiss();
    }
}
