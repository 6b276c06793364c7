/*
 * Buffered stream that, on each read, reports upload progress to the listener as a whole
 * percentage of the file length captured at construction.
 */
package com.pd.plugin.pd.led.ftp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class ProgressInputStream extends BufferedInputStream {
    private long bytesRead = 0;
    private ProgressListener listener;
    private File file;
    private final long totalSize;
    private boolean closed;

    public ProgressInputStream(InputStream in, ProgressListener listener, File file) {
        super(in);
        this.listener = listener;
        this.file = file;
        this.closed = false;
        this.totalSize = file.length();
    }

    //将inputstream中的数据读入到 buffer中, 偏移量为 offset, 最大读取字节数为 length
    @Override
    synchronized public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = super.read(buffer, offset, length);
        if (listener != null) {
            if (read > 0) {
                bytesRead += read;
            }
            // Rounded to two decimals, then truncated: 512 of 2048 bytes gives 25.00, then 25. An
            // empty file gives 0/0, which is NaN and casts to 0.
            float fppercent = Float.parseFloat(String.format(Locale.US, "%.2f", ((100.0 * bytesRead) / totalSize)));
            int percent = (int) fppercent;

            listener.onProgress("ftp文件正在上传", percent, file);
        }
        return read;
    }

    /**
     * The underlying stream is closed on every call, and any call after the first also throws
     * IOException.
     */
    @Override
    public void close() throws IOException {
        super.close();
        if (this.closed) {
            throw new IOException("already closed");
        } else {
            this.closed = true;
        }
    }
}
