package com.garlerel.sortnetwork.util;

import android.content.Context;

import java.io.File;

/**
 * File helpers of the network library.
 */
public class SortNetWork4Util {

    /** A writable folder of the app for downloads. */
    public static String getRootPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
