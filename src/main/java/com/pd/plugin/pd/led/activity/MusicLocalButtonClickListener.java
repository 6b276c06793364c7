/*
 * Handles the buttons of the local music screen's upload dialogs. Cancel-upload stops the upload
 * and then shows the cancel dialog. Re-upload and btn_cancel show the list again, close their
 * dialog and call startUpload. btn_ok abandons the batch and reloads the local music list from the
 * first page.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.R;

/**
 * 界面按钮点击监听
 */
class MusicLocalButtonClickListener implements View.OnClickListener {

    final MusicLocalActivity activity;

    MusicLocalButtonClickListener(MusicLocalActivity musicLocalActivity) {
        this.activity = musicLocalActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_upload://取消上传
                activity.cancelUpload();
                // The upload is cancelled before the dialog appears, so no further progress
                // arrives while the user decides.
                activity.showCancelDialog();
                break;
            case R.id.tv_re_upload://重新上传
                activity.recyclerView.showRecycler();
                activity.failDialog.dismiss();
                if (activity.failDialog != null) {
                    activity.failDialog.dismiss();
                }
                activity.startUpload();
                break;
            case R.id.btn_cancel:
                activity.recyclerView.showRecycler();
                if (activity.okCancelDialog != null) activity.okCancelDialog.dismiss();
                activity.startUpload();
                break;
            case R.id.btn_ok:
                // Restores the empty view, so an empty reload shows it instead of a blank list.
                activity.recyclerView.setEmptyView(activity.emptyView);
                activity.dismissDialogs();
                // Paging restarts at 0, and both musicList and the adapter are emptied, so
                // loadMusic rebuilds the list rather than appending to the old rows.
                activity.pageIndex = 0;
                activity.musicList.clear();
                activity.musicAdapter.clear();
                activity.tipLayout.setVisibility(View.INVISIBLE);
                activity.indexBar.setVisibility(View.INVISIBLE);
                activity.uploadButtonLayout.setVisibility(View.VISIBLE);
                // The progress view replaces the list until loading replaces it again.
                activity.recyclerView.showProgress();
                activity.loadMusic();
                if (activity.okCancelDialog != null) activity.okCancelDialog.dismiss();
                break;
        }
    }

}
