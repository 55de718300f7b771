/*
 * Small playback helpers: a clamped progress percentage, an "mm:ss" label built from milliseconds,
 * and switching of system UI visibility flags based on the SDK level read once at class load.
 */
package com.lorradex.media;

import android.os.Build;
import android.view.View;

import com.lorradex.meta.Metadata;

@Metadata(value = {0, 1, 83, 13})
public class PlayerUtils {
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    // Truncates instead of rounding and clamps to 0..100: time 999 of 1000 gives 99, a zero or
    // negative duration gives 0, and a time past the end gives 100.
    public static int percent(long time, long duration) {
        int value = 0;
        if (duration > 0) {
            value = (int) ((time * 1.0d / duration) * 100.0d);
        }
        return Math.min(Math.max(0, value), 100);
    }
    public static String formatTime(long time) {
        StringBuilder stringBuilder = new StringBuilder();
        // Minutes do not wrap at an hour: 3,725,000 ms prints "62:05", while 125,000 ms gives 2
        // minutes, 5 seconds and "02:05".
        long minutes = time / 60000;
        // Because 60000 divides 3600000, this equals time % 60000.
        long remainder = (time % 3600000) % 60000;
        long seconds = remainder / 1000;
        // Values under 10 get a leading zero, and zero or negative values print "00".
        if (minutes >= 10) {
            stringBuilder.append(minutes);
        } else if (minutes > 0) {
            stringBuilder.append(0);
            stringBuilder.append(minutes);
        } else {
            stringBuilder.append(0);
            stringBuilder.append(0);
        }
        stringBuilder.append(":");
        if (seconds >= 10) {
            stringBuilder.append(seconds);
        } else if (seconds > 0) {
            stringBuilder.append(0);
            stringBuilder.append(seconds);
        } else {
            stringBuilder.append(0);
            stringBuilder.append(0);
        }
        return stringBuilder.toString();
    }
    public static void setSystemUiHidden(View view, boolean showSystemUi) {
        if (view == null) {
            return;
        }
        // A true flag restores the default visibility, 0; otherwise the flags are chosen by SDK
        // level, newest first.
        if (showSystemUi) {
            view.setSystemUiVisibility(0);
        } else if (sdkVersion >= 19) {
            // immersive fullscreen with hidden navigation and stable layout
            view.setSystemUiVisibility(3846);
        } else if (sdkVersion >= 16) {
            // low profile and fullscreen
            view.setSystemUiVisibility(5);
        } else {
            // low profile only
            view.setSystemUiVisibility(1);
        }
    }
}
