/*
 * Formats the message first, then logs it at error or debug level. If the format has more
 * specifiers than arguments, String.format throws before anything is logged.
 */
package com.selravik.coinfarm.yzad.util;

import android.util.Log;

/**
 * android.util.Log with the message built by String.format from the arguments.
 */
public class Logger {
    public static void e(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
