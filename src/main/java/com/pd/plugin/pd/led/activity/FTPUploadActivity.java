/*
 * Asks the connected device to receive music by sending `cmd_music_sendmusic` with body {1}. It
 * then waits for a reply with that command whose body starts with 1, reads a host with
 * `ByteUtils.bytesToIp` from offset 0 and a port with `bytesToShort` from offset 4, and starts a
 * background FTP upload of every entry in `kgmusic/download` on external storage. Leaving the
 * screen sends the same command with body {-1} and cancels the upload. A needle animation runs for
 * as long as the screen is shown.
 */
package com.pd.plugin.pd.led.activity;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.ftp.FtpUploader;
import com.pd.plugin.pd.led.ftp.UploadResult;
import com.pd.plugin.pd.led.protocol.ByteUtils;
import com.pd.plugin.pd.led.protocol.Cmd;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.List;

public class FTPUploadActivity extends BaseActivity {

    ImageView needleView;
    UploadTask uploadTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ftp_upload;
    }

    @Override
    protected void beforeInit() {
        needleView = (ImageView) findViewById2(R.id.iv_needle);
        Animation needleAnimation = AnimationUtils.loadAnimation(this, R.anim.needle_positive);
        needleAnimation.setInterpolator(new LinearInterpolator());
        needleView.setAnimation(needleAnimation);
        needleAnimation.start();
    }

    @Override
    protected void initData() {
        enableEventBus();

        sendStartMusicCmd();
    }

    @Override
    protected void afterInit() {

    }

    /**
     * Without a thread mode, EventBus delivers on the posting thread; replies whose command
     * differs or whose first body byte is not 1 are ignored.
     */
    @Subscribe
    public void onProtocolEntity(ProtocolEntity entity) {
        byte[] data = entity.getBody();
        if (app.alwaysTrue(entity) == false) {
            return;
        }
        byte cmdNum = entity.getCmd();
        if (cmdNum == Cmd.cmd_music_sendmusic.num()) {
            if (app.isBytesPresent(data)) {
                String host = null;
                int port = 0;
                // first byte 1: the body carries the server address and port
                if (data[0] == 1) {
                    host = ByteUtils.bytesToIp(data, 0);
                    port = ByteUtils.bytesToShort(data, 4);
                    startUpload(host, port);
                }
            }
        }
    }

    private void sendStartMusicCmd() {
        ProtocolEntity entity = new ProtocolEntity();
        entity.setBody(new byte[]{1});
        entity.setCheckCode("D5AD");
        entity.setCmd(Cmd.cmd_music_sendmusic.num());
        entity.setFlag((byte) 1);

        app.sendEntity(entity, true);
    }

    private void sendStopMusicCmd() {
        ProtocolEntity entity = new ProtocolEntity();
        entity.setBody(new byte[]{-1});
        entity.setCheckCode("D5AD");
        entity.setCmd(Cmd.cmd_music_sendmusic.num());
        entity.setFlag((byte) 1);

        app.sendEntity(entity, true);
    }

    /**
     * A new `UploadTask` is made on each call, because an `AsyncTask` can run only once. Username,
     * password and remote directory are empty strings, and the files array from `listFiles` is
     * passed on unchanged.
     */
    private void startUpload(String host, int port) {
        uploadTask = new UploadTask();
        File sdcard = Environment.getExternalStorageDirectory();
        File dirFiles = new File(sdcard, "kgmusic/download");
        File[] uploadFiles = dirFiles.listFiles();
        UploadParams uploadParams = new UploadParams(host, port, "", "", "", uploadFiles);

        uploadTask.execute(uploadParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Sent before the upload is cancelled, so the device is told to stop even if the upload is
        // still running.
        sendStopMusicCmd();

        if (uploadTask != null) {
            uploadTask.cancel(true);
        }
    }


    /**
     * `doInBackground` passes only the first `UploadParams` to `FtpUploader.upload` on a worker
     * thread; the per-file results reach `onUploadFinished` on the main thread.
     */
    class UploadTask extends AsyncTask<FTPUploadActivity.UploadParams, Void, List<UploadResult>> {

        @Override
        protected List<UploadResult> doInBackground(UploadParams... params) {
            return upload(params);
        }

        @Override
        protected void onPostExecute(List<UploadResult> results) {
            onUploadFinished(results);
        }

        protected List<UploadResult> upload(UploadParams... params) {
            List<UploadResult> list = FtpUploader.upload(params[0].host, params[0].port, params[0].username,
                    params[0].password, params[0].remoteDir, params[0].files, null);
            return list;
        }

        protected void onUploadFinished(List<UploadResult> result) {
            System.out.println();
        }
    }

    /**
     * Immutable bundle of FTP connection settings and the files to send, handed to
     * `UploadTask.execute`.
     */
    class UploadParams {
        public final String host;
        public final int port;
        public final String username;
        public final String password;
        public final String remoteDir;
        public final File[] files;

        public UploadParams(String host, int port, String username, String password,
                            String remoteDir, File[] files) {
            super();
            this.host = host;
            this.port = port;
            this.username = username;
            this.password = password;
            this.remoteDir = remoteDir;
            this.files = files;
        }

    }
}
