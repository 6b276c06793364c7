package com.pd.plugin.pd.led.ftp;

/**
 * Outcome of one file upload: the file's name and whether it was stored.
 */
public class UploadResult {
    private final String fileName;
    private final boolean success;

    /**
     * Both fields are final and are set only here.
     */
    public UploadResult(String fileName, boolean success) {
        this.fileName = fileName;
        this.success = success;
    }

    @Override
    public String toString() {
        return "UploadResult{fileName='" + fileName + "', success=" + success + "}";
    }
}
