/*
 * Keeps the system media library in step with files the app writes or removes.
 */
package com.elnodor.edit.mseven.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaUtils {

    /** Media-scans the file so galleries see it. */
    public static void refreshSystemMedia(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        // Using the application context keeps the scan from holding on to the caller's Activity.
        // The two nulls mean no MIME type and no completion callback, so the call returns before
        // the scan has finished.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    public static void deleteVideo(Context context, String path) {
        delete(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
    }

    public static void deletePicture(Context context, String path) {
        delete(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
    }

    private static void delete(Context context, Uri uri, String path) {
        if (context == null || path == null) {
            return;
        }
        try {
            // Only media-store rows whose DATA column equals path exactly are removed, and the
            // count of removed rows is discarded. Any exception is printed and swallowed, so the
            // caller gets no sign that the delete failed.
            context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
