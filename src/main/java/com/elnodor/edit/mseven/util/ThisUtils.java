/*
 * Small helpers: asset text, the drawing palette, "mm:ss" times and the sticker list.
 */
package com.elnodor.edit.mseven.util;

import android.graphics.Color;

import com.elnodor.edit.mseven.App;
import com.elnodor.edit.mseven.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ThisUtils {

    /** Text of an asset file as UTF-8, or null when it is missing. */
    public static String getStringFromAssets(String fileName) {
        if (fileName == null) {
            return null;
        }
        try (InputStream in = App.getContext().getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Palette for drawing, black first. */
    public static List<Integer> getColor() {
        return new ArrayList<>(Arrays.asList(
                Color.BLACK,
                Color.WHITE,
                Color.parseColor("#F44336"),
                Color.parseColor("#FF9800"),
                Color.parseColor("#FFEB3B"),
                Color.parseColor("#4CAF50"),
                Color.parseColor("#00BCD4"),
                Color.parseColor("#2196F3"),
                Color.parseColor("#9C27B0"),
                Color.parseColor("#E91E63"),
                Color.parseColor("#795548")));
    }

    /** Milliseconds as "mm:ss" (minutes may pass 59). */
    public static String updateTime2(long ms) {
        long seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Sticker pictures for the video editor. */
    public static List<Integer> getWatermark2() {
        return new ArrayList<>(Arrays.asList(
                R.mipmap.sticker_1,
                R.mipmap.sticker_2,
                R.mipmap.sticker_3,
                R.mipmap.sticker_4,
                R.mipmap.sticker_5,
                R.mipmap.sticker_6));
    }
}
