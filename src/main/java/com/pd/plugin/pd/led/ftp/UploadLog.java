/*
 * Process-wide upload message log; a copy-on-write list lets upload threads append concurrently.
 */
package com.pd.plugin.pd.led.ftp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UploadLog {
    public static List<String> messages = new CopyOnWriteArrayList<String>();
}
