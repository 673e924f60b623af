package com.valdario.memorylane.pinkbutterfly.utils;

import android.os.Environment;

/**
 * External storage state checks.
 */
public final class StorageUtils {

    /**
     * True when external storage is mounted, writable or read-only.
     */
    public static boolean isSDCardPresent() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * True when external storage is mounted and writable.
     */
    public static boolean isSdCardWrittenable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
