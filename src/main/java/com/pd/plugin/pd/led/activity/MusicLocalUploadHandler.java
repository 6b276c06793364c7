/*
 * Turns upload messages into UI updates on the local music screen. The codes are 1 after each song
 * succeeds, 2 when the batch is done, 3 for progress, 5 for failure and 6 to redraw the list. Each
 * success calls startUpload again. Case 2 closes the dialogs, clears the app's upload tasks, shows
 * the success dialog and schedules MusicLocalFinishRunnable.
 */
package com.pd.plugin.pd.led.activity;

import android.os.Handler;
import android.os.Message;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.util.LogUtil;
import com.pd.plugin.pd.led.util.ToastUtils;

import java.util.List;

/**
 * 上传处理
 */
class MusicLocalUploadHandler extends Handler {

    final MusicLocalActivity activity;

    MusicLocalUploadHandler(MusicLocalActivity musicLocalActivity) {
        this.activity = musicLocalActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1://上传成功
                //更新文案
                String next = (String) msg.obj;
                // The text views are only updated while normalDialog exists.
                if (activity.normalDialog != null) {
                    activity.musicNameText.setText(next);
                    activity.progressText.setText("100%");
                }
                if (activity.currentMusic != null) {
                    // The app marks the song as finished by its url.
                    activity.app.markUploadFinished(activity.currentMusic.getUrl());
                }
                activity.startUpload();
                break;
            case 2://上传完成
                LogUtil.logDebug(activity.className, "歌曲上传完毕");
                activity.dismissDialogs();
                activity.app.setUploadTasks((List) null);
                activity.showSuccessDialog();
                // The one-second delay keeps the success dialog on screen before
                // MusicLocalFinishRunnable closes it and the other screens.
                activity.handler.postDelayed(new MusicLocalFinishRunnable(this), 1000);
                break;
            case 3://进度更新
                // Every progress tick sets paused to true and restarts startTime; the failure case
                // sets paused back to false.
                activity.paused = true;
                activity.startTime = System.currentTimeMillis();
                String next1 = (String) msg.obj;
                if (activity.normalDialog != null && !activity.uploadCancelled) {
                    // selectedMusic shrinks by one per finished song, so this gives the 1-based
                    // number of the current song. With 5 to upload and 3 still selected, 5 - 3 + 1
                    // = 3 and the tip reads 3/5.
                    int count = activity.uploadCount - activity.selectedMusic.size() + 1;
                    String tip = count + "/" + activity.uploadCount;
                    activity.countText.setText(String.format(activity.resources.getString(R.string.upload_music_count_tip), tip));
                    activity.musicNameText.setText(next1);
                    activity.progressText.setText(msg.arg1 + "%");
                }
                break;
            case 5://上传失败
                String error = (String) msg.obj;
                // The error text is optional; the upload callback sends this code without obj, and
                // in that case no toast appears.
                if (error != null && !error.isEmpty()) {
                    ToastUtils.showToastAlways(activity.app, error);
                }
                activity.dismissDialogs();
                // The fail dialog is shown in both branches; one that is already showing is
                // dismissed first, so it is not stacked twice.
                if (activity.failDialog == null || !activity.failDialog.isShowing()) {
                    activity.showFailDialog();
                } else {
                    activity.failDialog.dismiss();
                    activity.showFailDialog();
                }
                activity.paused = false;
                break;
            case 6:
                // Code 6 only redraws the list rows from the adapter's current data.
                activity.musicAdapter.notifyDataSetChanged();
                break;
        }
    }
}
