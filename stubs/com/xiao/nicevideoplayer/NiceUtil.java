/* Stand-in for NiceVideoPlayer's NiceUtil (not served): time formatting. */
package com.xiao.nicevideoplayer;

import java.util.Locale;

public class NiceUtil {
    /** "mm:ss", or "hh:mm:ss" from one hour on. */
    public static String formatTime(long milliseconds) {
        long seconds = Math.max(0, milliseconds) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
