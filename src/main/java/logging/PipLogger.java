/*
 * One eagerly made instance logs under the tag "PIP" at info, warn or error level after formatting
 * with String.format. A format whose specifiers do not match its arguments throws from
 * String.format instead of logging.
 */
package logging;

import android.util.Log;

/**
 * The picture-in-picture window's logger: formats its messages with String.format and logs them
 * through android.util.Log.
 */
public class PipLogger {
    private static final String TAG = "PIP";
    private static final PipLogger INSTANCE = new PipLogger();

    public static PipLogger getInstance() {
        return INSTANCE;
    }

    public void info(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public void warn(String format, Object... args) {
        Log.w(TAG, String.format(format, args));
    }

    public void error(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
