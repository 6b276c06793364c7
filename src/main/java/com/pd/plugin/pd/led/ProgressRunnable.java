/*
 * Main-thread task that passes the player's position to its progress listener and does nothing
 * when no listener is set or release has cleared it.
 */
package com.pd.plugin.pd.led;

class ProgressRunnable implements Runnable {

    final MusicPlayer musicPlayer;

    ProgressRunnable(MusicPlayer musicPlayer) {
        this.musicPlayer = musicPlayer;
    }

    @Override
    public void run() {
        if (musicPlayer.progressListener != null) {
            musicPlayer.progressListener.onProgress(musicPlayer.position);
        }
    }
}
