/*
 * Runs MusicPlayer commands on the play thread's looper, so the player operations these messages
 * trigger run one after another on that thread. Code 101 plays the current source, 102 stops, 103
 * releases, and 104 stops and then notifies progress. Any other code is ignored.
 */
package com.pd.plugin.pd.led;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PlayHandler extends Handler {
    final MusicPlayer musicPlayer;

    PlayHandler(MusicPlayer musicPlayer, Looper looper) {
        super(looper);
        this.musicPlayer = musicPlayer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                musicPlayer.playCurrent();
                break;
            case 102:
                musicPlayer.stopInternal();
                break;
            case 103:
                musicPlayer.releaseInternal();
                break;
            case 104:
                musicPlayer.stopAll();
                break;
        }
    }
}
