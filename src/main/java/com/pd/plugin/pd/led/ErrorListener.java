/*
 * On a player error, queues a stop on the play thread.
 */
package com.pd.plugin.pd.led;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final MusicPlayer musicPlayer;

    ErrorListener(MusicPlayer musicPlayer) {
        this.musicPlayer = musicPlayer;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        musicPlayer.stopPlayback();
        // Returning false reports the error as unhandled, so MediaPlayer also calls the completion
        // listener if one is still set.
        return false;
    }
}
