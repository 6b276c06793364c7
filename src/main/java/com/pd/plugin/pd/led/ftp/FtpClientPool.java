/*
 * Fixed pool of 20 FtpClient sessions kept in a blocking queue. Each client connects as it is
 * created, so building the pool opens 20 connections. A client whose connection failed still
 * enters the queue.
 */
package com.pd.plugin.pd.led.ftp;

import java.util.concurrent.ArrayBlockingQueue;

public class FtpClientPool {
    private final ArrayBlockingQueue<FtpClient> pool;

    protected FtpClientPool(String host, int port, String username, String password) {
        this.pool = new ArrayBlockingQueue<FtpClient>(20);

        for (int j = 0; j < 20; j++) {
            pool.offer(new FtpClient(host, port, username, password));
        }
    }

    /**
     * Blocks until a client is free; on interrupt it prints the trace and returns null.
     */
    public FtpClient acquire() {
        FtpClient poolable = null;
        try {
            poolable = this.pool.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return poolable;
    }

    public boolean release(FtpClient ftpClinet) {
        return this.pool.offer(ftpClinet);
    }

    public void discard(FtpClient ftpClient) {
        this.pool.remove(ftpClient);
    }

    public void disconnectAll() {
        for (FtpClient ftpClient : pool) {
            ftpClient.disconnect();
        }
    }
}
