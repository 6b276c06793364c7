/*
 * Uploads a batch of files in parallel. Each call builds a new 20-client pool and a 20-thread
 * executor. Every file gets a client from the pool and its own UploadTask, and results are
 * collected in submission order. Because the method is synchronized, concurrent callers run one
 * batch at a time.
 */
package com.pd.plugin.pd.led.ftp;

import com.pd.plugin.pd.led.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class FtpUploader {

    /**
     * @param server    ftp服务器
     * @param port      ftp端口号
     * @param user      ftp用户
     * @param pwd       ftp密码
     * @param remoteDir 上传到ftp的具体路径
     * @param localFiles 要上传的本地文件
     * @param progressListener 上传进度回调
     */
    public static synchronized List<UploadResult> upload(String server, int port, String user, String pwd, String remoteDir, File[] localFiles, ProgressListener progressListener) {
        ExecutorService producer = Executors.newFixedThreadPool(20);
        List<Future<UploadResult>> taskList = new ArrayList<Future<UploadResult>>();

        FtpClientPool ftpClientPool = new FtpClientPool(server, port, user, pwd);
        for (File file : localFiles) {

            String remoteFilePath = file.getName();


            // Taken on the calling thread; with more than 20 files, this blocks until a running
            // task hands its client back.
            FtpClient ftpClient = ftpClientPool.acquire();
            Callable<UploadResult> worker = new UploadTask(ftpClientPool, ftpClient, file, remoteDir, remoteFilePath,progressListener);
            Future<UploadResult> submit = producer.submit(worker);
            taskList.add(submit);
        }


        List<UploadResult> allResult = new ArrayList<UploadResult>();
        for (Future<UploadResult> task : taskList) {
            try {
                // A timeout or task failure is printed, and that file gets no entry, so the
                // returned list can be shorter than localFiles.
                UploadResult result = task.get(30, TimeUnit.MINUTES);
                LogUtil.logInfo("UploadResult", result.toString());
                allResult.add(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ftpClientPool.disconnectAll();
        producer.shutdown();

        return allResult;
    }

}
