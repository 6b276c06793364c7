/*
 * Follows one song upload over OkHttp and reports to the local music screen as messages on its
 * handler: what 3 for progress, 1 for success and 5 for failure. A success also unchecks the song,
 * saves it to the database and drops it from selectedMusic, whose shrinking size drives the
 * handler's count tip. The song is read from the screen's currentMusic at each callback, so that
 * field must still refer to the uploading song.
 */
package com.pd.plugin.pd.led.activity;

import android.os.Message;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.util.LogUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class MusicLocalUploadCallback extends StringCallback {

    final MusicLocalActivity activity;

    MusicLocalUploadCallback(MusicLocalActivity musicLocalActivity) {
        this.activity = musicLocalActivity;
    }

    @Override
    public void onResponse(String response, int id) {
        onUploadComplete((String) response, id);
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        super.inProgress(progress, total, id);
        if (activity.currentMusic != null) {
            Message message = activity.handler.obtainMessage();
            message.what = 3;
            message.obj = activity.currentMusic.getTitle();
            // progress is a fraction from 0 to 1 and is scaled to a whole percent, so 0.426
            // becomes 42.
            message.arg1 = (int) (progress * 100);
            LogUtil.logDebug(activity.className, activity.currentMusic.url + "===progress====" + ((int) (progress * 100)) + " size = " + total * progress);
            activity.handler.sendMessage(message);
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtil.logDebug(activity.className, activity.currentMusic.url + " upload error " + e.getMessage());
        // When the user cancelled, the resulting error sends no message, so no fail dialog
        // appears.
        if (!activity.uploadCancelled) {
            Message message = activity.handler.obtainMessage();
            // No obj is set, so the handler shows no toast and only the fail dialog.
            message.what = 5;
            activity.handler.sendMessage(message);
        }
    }

    public void onUploadComplete(String response, int id) {
        LogUtil.logDebug(activity.className, activity.currentMusic.url + activity.resources.getString(R.string.upload_complete));
        activity.uncheckMusic(activity.currentMusic.getMd5());
        activity.app.getDbHelper().save(activity.currentMusic);
        // Removing the song by url leaves selectedMusic holding only songs not yet uploaded, which
        // the handler's count tip relies on.
        if (activity.selectedMusic.containsKey(activity.currentMusic.url)) {
            activity.selectedMusic.remove(activity.currentMusic.url);
        }
        Message message = activity.handler.obtainMessage();
        message.what = 1;
        message.obj = activity.currentMusic.getTitle();
        activity.handler.sendMessage(message);
    }
}
