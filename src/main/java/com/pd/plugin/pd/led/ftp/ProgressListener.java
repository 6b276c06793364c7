/*
 * Callback receiving an upload message, a progress percentage and the file being uploaded.
 */
package com.pd.plugin.pd.led.ftp;

import java.io.File;

public interface ProgressListener {
    void onProgress(String msg, long progress, File uploadingFile);
}
