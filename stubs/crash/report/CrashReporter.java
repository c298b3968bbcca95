package crash.report;

import android.util.Log;

/**
 * Stand-in for the crash report service the app names (no registry serves it): a logged
 * exception is written to the Android log; nothing is sent anywhere.
 */
public final class CrashReporter {
    private CrashReporter() {
    }

    public static void logException(Throwable throwable) {
        Log.e("CrashReporter", "logged exception", throwable);
    }
}
