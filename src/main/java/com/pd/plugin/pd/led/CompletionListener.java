/*
 * Reacts to the end of a track by posting a progress update to the main thread and then queuing a
 * stop on the play thread.
 */
package com.pd.plugin.pd.led;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    final MusicPlayer musicPlayer;

    CompletionListener(MusicPlayer musicPlayer) {
        this.musicPlayer = musicPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        musicPlayer.notifyProgress();
        musicPlayer.stopPlayback();
    }
}
