/*
 * Draws a view into a bitmap and saves bitmaps as JPG in the app's picture folder.
 */
package com.elnodor.edit.mseven.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.elnodor.edit.mseven.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /** The view drawn on a transparent ARGB_8888 bitmap of its size (at least 1x1). Only draws. */
    public static Bitmap getViewBitmap(View view) {
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap (on white, as JPG has no transparency) under App.getImgPath(), media-scans
     * it and returns its absolute path; null when it can't be written.
     */
    public static String saveBitmapJPG(Context context, Bitmap bitmap) {
        File file = new File(App.getContext().getImgPath(), "IMG_" + FileUtils.getRandomFileName() + ".jpg");
        Bitmap opaque = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(opaque);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        try (FileOutputStream out = new FileOutputStream(file)) {
            opaque.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            opaque.recycle();
        }
        MediaUtils.refreshSystemMedia(context != null ? context : App.getContext(), file.getAbsolutePath());
        return file.getAbsolutePath();
    }
}
