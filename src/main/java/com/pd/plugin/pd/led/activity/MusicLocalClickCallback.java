/*
 * Dialog view callback that passes the clicked dialog view, together with the parameters captured
 * at construction, to bindUploadDialogViews on the local music screen.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.view.CustomDialog;

/**
 * 弹框视图回调
 */
class MusicLocalClickCallback implements CustomDialog.ViewClickListener {

    final MusicLocalActivity activity;

    final Object[] params;

    MusicLocalClickCallback(MusicLocalActivity musicLocalActivity, Object[] objects) {
        this.activity = musicLocalActivity;
        this.params = objects;
    }

    @Override
    public void onViewClick(View v) {
        activity.bindUploadDialogViews(v, params);
    }
}
