package com.pd.plugin.pd.led.activity;

class MusicLocalFinishRunnable implements Runnable {

    final MusicLocalUploadHandler handler;

    MusicLocalFinishRunnable(MusicLocalUploadHandler musicLocalUploadHandler) {
        this.handler = musicLocalUploadHandler;
    }

    @Override
    public void run() {
        //上传完成
        if (handler.activity.successDialog != null) handler.activity.successDialog.a();
        //更新UI
        HomeActivity home = (HomeActivity) handler.activity.app.n().a(HomeActivity.class);
        if (home != null) {
            home.refreshMusicFragment();
        }
        handler.activity.app.n().b(HomeActivity.class);
    }
}
