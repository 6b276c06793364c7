/*
 * A lazily created singleton that drives one MediaPlayer from a dedicated HandlerThread. The
 * public stop and release methods send message codes that PlayHandler runs on that thread. play()
 * resets the player and prepares it asynchronously; PreparedListener then seeks to seekPosition,
 * and SeekCompleteListener starts playback. Progress reports are posted to the main looper, where
 * ProgressRunnable passes position to progressListener. play() needs a player that playCurrent()
 * has already created.
 */
package com.pd.plugin.pd.led;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class MusicPlayer {
    private static MusicPlayer instance;
    private String dataSource;
    MediaPlayer mediaPlayer;
    private HandlerThread playThread;
    private Handler playHandler;
    /**
     * Bound to the main looper so that progress callbacks reach listeners on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    ProgressListener progressListener;
    /**
     * Millisecond offset that the prepared player seeks to before it starts; 0 plays from the
     * beginning.
     */
    int seekPosition;

    private void startThread() {
        if (playThread == null) {
            playThread = new HandlerThread("playHandlerThread");
            playThread.start();
        }
    }

    private void createPlayHandler() {
        if (playHandler == null) {
            // Needs startThread() to have run first, because getLooper() needs a started thread;
            // the constructor calls them in that order.
            playHandler = new PlayHandler(this, playThread.getLooper());
        }
    }

    private void createPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
    }

    private MusicPlayer() {
        startThread();
        createPlayHandler();
    }

    public static MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    public void playCurrent() {
        createPlayer();
        play(dataSource);
    }

    public void play(String path) {
        try {
            // reset() returns the player to the idle state, so setDataSource is allowed even after
            // a previous track.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setLooping(false);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new PreparedListener(this));
            mediaPlayer.setOnCompletionListener(new CompletionListener(this));
            mediaPlayer.setOnErrorListener(new ErrorListener(this));
            mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this));
            // Preparation completes later through PreparedListener; any exception in the setup
            // above is only printed, and the player is left unprepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Asks the play thread to stop the player
    public void stopPlayback() {
        playHandler.sendEmptyMessage(102);
    }

    // Asks the play thread to stop the player and then notify the listener
    public void resetPlayback() {
        playHandler.sendEmptyMessage(104);
    }

    /**
     * Listeners are cleared first so a late prepare or seek callback cannot restart playback. The
     * instance is then released and dropped.
     */
    public void stopInternal() {
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            try {
                // stop() throws IllegalStateException if the player was never prepared; the
                // exception is ignored so that release() still runs.
                mediaPlayer.stop();
            } catch (IllegalStateException ise) {

            }
            mediaPlayer.release();
        }
        // Clearing the field makes the next playCurrent() build a fresh player.
        mediaPlayer = null;
    }

    public void stopAll() {
        stopInternal();
        notifyProgress();
    }

    /**
     * Read by ProgressRunnable and passed unchanged to the listener.
     */
    int position;

    public void notifyProgress() {
        // Posting instead of calling keeps the listener on the main thread, even when this runs on
        // the play thread.
        mainHandler.post(new ProgressRunnable(this));
    }

    // Asks the play thread to release the player
    public void releasePlayer() {
        playHandler.sendEmptyMessage(103);
    }

    public void releaseInternal() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (IllegalStateException e) {

            }
        }
        mediaPlayer = null;
        // Also detaches the listener and drops queued main-thread progress posts, so no callback
        // arrives after release.
        progressListener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public interface ProgressListener {
        void onProgress(int position);
    }
}
