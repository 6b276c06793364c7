/*
 * Uploads one file using a client taken from the pool and hands its client back to the pool in
 * finally. It returns an UploadResult and appends progress lines to UploadLog.
 */
package com.pd.plugin.pd.led.ftp;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public class UploadTask implements Callable {
    private FtpClientPool ftpPool;
    private FtpClient ftpClient;
    private File file;
    private String remoteDir;
    private String remoteName;
    private ProgressListener listener;

    @Override
    public Object call() {
        return upload();
    }

    public UploadTask(FtpClientPool ftpPool, FtpClient ftpClient, File file, String remoteDir, String remoteName, ProgressListener listener) {
        this.ftpPool = ftpPool;
        this.ftpClient = ftpClient;
        this.file = file;
        this.remoteDir = remoteDir;
        this.remoteName = remoteName;
        this.listener = listener;
    }

    public UploadResult upload() {
        UploadResult result;
        try {
            if (this.ftpClient == null) {
                return new UploadResult(file.getAbsolutePath(), false);
            }
            // A client whose constructor login failed is removed from the pool and replaced by a
            // new one with the same host, port and credentials. The replacement is what finally
            // releases.
            if (!this.ftpClient.isLoggedIn()) {
                ftpPool.discard(this.ftpClient);
                this.ftpClient = new FtpClient(ftpClient.host, ftpClient.port, ftpClient.username, ftpClient.password);
            }
            UploadLog.messages.add(file.getName() + " is uploading ...");
            ftpClient.upload(this.remoteDir, this.remoteName, this.file, listener);

            // Success results carry the bare file name, while the null-client case above uses the
            // absolute path.
            result = new UploadResult(file.getName(), true);
        } catch (IOException e) {
            result = new UploadResult(file.getName(), false);
            e.printStackTrace();
        } finally {
            ftpPool.release(ftpClient);
        }
        UploadLog.messages.add(result.toString());
        return result;
    }
}
