// Stand-in for Firebase Crash Reporting, which no registry here serves: reports go to the Android log.
package com.google.firebase.crash;

import android.util.Log;

public final class FirebaseCrash {

    public static void logcat(int level, String tag, String message) {
        Log.println(level, tag, message);
    }

    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "report", throwable);
    }
}
