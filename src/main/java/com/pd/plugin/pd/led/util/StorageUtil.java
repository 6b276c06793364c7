/*
 * Reports whether external storage is mounted, by comparing Environment's state string with
 * MEDIA_MOUNTED. A read-only mount has its own state and gives false.
 */
package com.pd.plugin.pd.led.util;

import android.os.Environment;

public class StorageUtil {

    private static String musicDirName = "DownLoad-Music";

    public static boolean isExternalStorageMounted(){
        String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED)){
            return true;
        }
        return false;
    }

}
