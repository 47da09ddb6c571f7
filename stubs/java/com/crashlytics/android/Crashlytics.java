/*
 * Stand-in for Fabric's Crashlytics (com.crashlytics.android), which can't be had here. Instead of
 * sending non-fatal exceptions to a crash-reporting service it writes them to the Android log.
 */
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }
}
