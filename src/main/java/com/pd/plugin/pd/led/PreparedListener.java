/*
 * When asynchronous preparation finishes, seeks to the stored seekPosition; SeekCompleteListener
 * then starts playback.
 */
package com.pd.plugin.pd.led;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final MusicPlayer musicPlayer;

    PreparedListener(MusicPlayer musicPlayer) {
        this.musicPlayer = musicPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // A null player means a stop or release already ran, so nothing resumes.
        if (musicPlayer.mediaPlayer != null) {
            musicPlayer.mediaPlayer.seekTo(musicPlayer.seekPosition);
        }
    }
}
