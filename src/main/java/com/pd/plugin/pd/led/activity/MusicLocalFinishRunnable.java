/*
 * Runs once a whole upload batch is done and is posted by the upload handler one second after the
 * success dialog appears. It closes that dialog, refreshes the home screen's music tab if
 * HomeActivity is on the activity stack, then finishes every activity except HomeActivity.
 */
package com.pd.plugin.pd.led.activity;

class MusicLocalFinishRunnable implements Runnable {

    final MusicLocalUploadHandler handler;

    MusicLocalFinishRunnable(MusicLocalUploadHandler musicLocalUploadHandler) {
        this.handler = musicLocalUploadHandler;
    }

    @Override
    public void run() {
        //上传完成
        if (handler.activity.successDialog != null) handler.activity.successDialog.dismiss();
        //更新UI
        HomeActivity home = (HomeActivity) handler.activity.app.getActivityStack().findActivity(HomeActivity.class);
        if (home != null) {
            home.refreshMusicFragment();
        }
        handler.activity.app.getActivityStack().finishAllExcept(HomeActivity.class);
    }
}
