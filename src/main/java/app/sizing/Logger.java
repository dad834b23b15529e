package app.sizing;

import app.image.loader.core.LoaderConstants;

/**
 * Logging for the image loader. Debug messages are only written when enabled.
 */
@SuppressWarnings({"StringToUpperCaseOrToLowerCaseWithoutLocale", "WeakerAccess", "unused"})
public final class Logger {
    // Volatile so that a toggle made on one thread is seen by callers on other threads. Debug
    // output starts disabled.
    private static volatile boolean loggingEnabled;
    // Checked before every level, including errors, not only debug.
    private static volatile boolean logToLogcat = true;

    /**
     * Enable or disable debug logging.
     *
     * @param enabled if logging should be enabled
     */
    public static void setLoggingEnabled(final boolean enabled) {
        loggingEnabled = enabled;
    }

    /**
     * Log the error to the logcat.
     *
     * @param msg the message to log
     * @param params optional parameters to be formatted into msg
     */
    public static void logError(final String msg, final Object... params) {
        printLog(android.util.Log.ERROR, null, msg, params);
    }

    /**
     * Log an info message to the logcat.
     *
     * @param msg the message to log
     * @param params optional parameters to be formatted into msg
     */
    public static void logInfo(final String msg, final Object... params) {
        printLog(android.util.Log.INFO, null, msg, params);
    }

    /**
     * Log a warning to the logcat.
     *
     * @param msg the message to log
     * @param params optional parameters to be formatted into msg
     */
    public static void logWarn(final String msg, final Object... params) {
        printLog(android.util.Log.WARN, null, msg, params);
    }

    /**
     * Debug log a message only if they have been enabled for logging
     *
     * @param msg the message to debug
     * @param params optional parameters to be formatted into msg
     */
    public static void debug(final String msg, final Object... params) {
        if(loggingEnabled) {
            printLog(android.util.Log.DEBUG, null, msg, params);
        }
    }

    /**
     * Log a throwable to the logcat by using the message from the throwable.
     *
     * @param throwable the throwable to log
     */
    public static void logThrowable(final Throwable throwable) {
        // No params are passed, so msg stays null and printLog substitutes the throwable's
        // message.
        printLog(android.util.Log.ERROR, throwable, null);
    }

    private static void printLog(final int priority, final Throwable throwable, String msg, final Object... params) {
        if(!logToLogcat) return;

        // Formatting is skipped when there are no params, so a msg containing % is printed
        // unchanged.
        if(params.length > 0) {
            msg = String.format(msg, params);
        }

        // Fall back to the throwable's message when no message is given
        if(throwable != null) {
            // The output is the message, a newline, then the stack trace. If both messages are
            // null, the text begins with "null".
            msg = String.format("%1$s\n%2$s", msg != null ? msg : throwable.getMessage(), android.util.Log.getStackTraceString(throwable));
        }

        // Every level is written under the same LoaderConstants.TAG.
        android.util.Log.println(priority, LoaderConstants.TAG, msg);
    }
}
