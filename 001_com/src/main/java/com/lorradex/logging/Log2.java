/*
 * Static logging facade: each method drops a null message, and the error methods ask the shared
 * delegate whether error priority passes the static level threshold before handing it the text.
 * The delegate defaults to a lazily created singleton that forwards to Logger2's error and
 * exception printers. Both level and delegate are public mutable statics, so any caller can change
 * the threshold or the output for every caller.
 */
package com.lorradex.logging;

import com.lorradex.annotation.Metadata;
import com.lorradex.logger.Logger2;

@Metadata(values = {0, 1, 1009, 13})
// 精简日志系统
public class Log2 {

    // Compared against Android priority constants, where lower means more verbose; the default
    // ERROR lets only error priority pass isLoggable.
    public static int level = android.util.Log.ERROR;// 日志输出级别

    public static AbstractLogger delegate = SystemLogger.getInstance();// 日志接口 AbstractLogger

    public static int getLevel() {
        return level;
    }

    public static boolean isDebugEnabled() {
        // True only for DEBUG (3) or VERBOSE (2); at the default ERROR (6) this returns false.
        return level <= android.util.Log.DEBUG;
    }

    public static void logError(String str, String str2) {
        if (str2 == null) {
            return;
        }
        if (delegate.isLoggable(android.util.Log.ERROR)) {
            delegate.print(str, str2);
        }
    }

    public static void logWarning(String str, String str2) {
        if (str2 == null) {
            return;
        }
        delegate.isLoggable(android.util.Log.WARN);
    }

    public static void logDebug(String str) {
        // The one-argument overloads use the fixed tag "Logger".
        logDebug("Logger", str);
    }

    public static void logInfo(String str, String str2) {
        if (str2 == null) {
            return;
        }
        delegate.isLoggable(android.util.Log.INFO);
    }

    public static void logDebug(String str, String str2) {
        if (str2 == null) {
            return;
        }
        delegate.isLoggable(android.util.Log.DEBUG);
    }

    public static void logError(String str) {
        logError("Logger", str);
    }

    public static void logErrorWithThrowable(String str, String str2, Throwable th) {
        // Skipped only when both are null, so a throwable with no message still reaches the
        // delegate.
        if (str2 == null && th == null) {
            return;
        }
        if (delegate.isLoggable(android.util.Log.ERROR)) {
            delegate.print(str, str2, th);
        }
    }

    @Metadata(values = {0, 1, 1009, 499})
    public static abstract class AbstractLogger {
        public void print(String str, String str2) {
        }

        // Reads Log2's static level, e.g. level ERROR (6) and priority WARN (5) gives false.
        public boolean isLoggable(int level) {
            return getLevel() <= level;
        }

        public void print(String str, String str2, Throwable throwable) {
        }
    }


    @Metadata(values = {0, 1, 1009, 220})
    public final static class SystemLogger extends AbstractLogger {
        @Metadata(values = {0, 1, 1009, 1758})
        public static class InstanceHolder {
            public static final SystemLogger INSTANCE = new SystemLogger();

            public static SystemLogger getInstance() {
                return INSTANCE;
            }
        }

        private SystemLogger() {
        }

        public static SystemLogger getInstance() {
            return InstanceHolder.getInstance();
        }

        @Override
        public void print(String str, String str2) {
            Logger2.printError(str, str2);
        }

        @Override
        public void print(String str, String str2, Throwable th) {
            Logger2.printException(str, str2, th);
        }
    }
}
