// Stand-in for Huawei AppGallery Connect core (com.huawei.agconnect.common.api.Logger), which no registry serves here.
package com.huawei.agconnect.common.api;

import android.util.Log;

/** Error logging, written to the Android log. */
public final class Logger {
    private Logger() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
