/*
 * Writes debug messages under one fixed tag.
 */
package com.tr.prisato.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "prisato";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
