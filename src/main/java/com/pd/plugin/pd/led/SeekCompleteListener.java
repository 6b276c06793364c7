/*
 * Starts playback once the seek made after preparation completes, so audio begins at seekPosition
 * instead of at zero.
 */
package com.pd.plugin.pd.led;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final MusicPlayer musicPlayer;

    SeekCompleteListener(MusicPlayer musicPlayer) {
        this.musicPlayer = musicPlayer;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (musicPlayer.mediaPlayer != null) {
            musicPlayer.mediaPlayer.start();
        }
    }
}
