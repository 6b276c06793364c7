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
                activity.showCancelDialog();
                break;
            case R.id.tv_re_upload://重新上传
                activity.recyclerView.a();
                activity.failDialog.a();
                if (activity.failDialog != null) {
                    activity.failDialog.a();
                }
                activity.startUpload();
                break;
            case R.id.btn_cancel:
                activity.recyclerView.a();
                if (activity.okCancelDialog != null) activity.okCancelDialog.a();
                activity.startUpload();
                break;
            case R.id.btn_ok:
                activity.recyclerView.setEmptyView(activity.emptyView);
                activity.dismissDialogs();
                activity.pageIndex = 0;
                activity.musicList.clear();
                activity.musicAdapter.g();
                activity.tipLayout.setVisibility(View.INVISIBLE);
                activity.indexBar.setVisibility(View.INVISIBLE);
                activity.uploadButtonLayout.setVisibility(View.VISIBLE);
                activity.recyclerView.c();
                activity.loadMusic();
                if (activity.okCancelDialog != null) activity.okCancelDialog.a();
                break;
        }
    }

}
