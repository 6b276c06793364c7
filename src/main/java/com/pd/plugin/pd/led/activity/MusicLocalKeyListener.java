/*
 * Dialog key listener that swallows the back key by returning true, so back cannot close the
 * dialog; every other key returns false and is handled as usual.
 */
package com.pd.plugin.pd.led.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MusicLocalKeyListener implements DialogInterface.OnKeyListener {

    final MusicLocalActivity activity;

    MusicLocalKeyListener(MusicLocalActivity musicLocalActivity) {
        this.activity = musicLocalActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        //屏蔽返回键事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
