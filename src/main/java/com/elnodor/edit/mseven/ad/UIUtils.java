/*
 * Screen size helpers for ad slot sizes.
 */
package com.elnodor.edit.mseven.ad;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Static helpers that read the context's current display metrics on each call, so a rotation or
 * density change shows up on the next call.
 */
public class UIUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidthInPx(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * Pixel width divided by density. For example, 1080 px at density 3.0 gives 360 dp.
     */
    public static float getScreenWidthDp(Context context) {
        return px2dip(context, getScreenWidthInPx(context));
    }

    public static float px2dip(Context context, float px) {
        float density = metrics(context).density;
        // A density of zero or below is treated as 1, which returns px unchanged instead of
        // dividing by zero.
        return px / (density <= 0 ? 1f : density);
    }
}
