/*
 * Joins 2 to 9 pictures from MODEL_LIST top to bottom into one picture, each scaled to the width of
 * the first (at most 1080 px), on a worker thread. The result is saved as a JPG and shown.
 */
package com.elnodor.edit.mseven.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import com.elnodor.edit.mseven.R;
import com.elnodor.edit.mseven.ad.AdActivity;
import com.elnodor.edit.mseven.entity.MediaModel;
import com.elnodor.edit.mseven.util.ImageUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.FileInputStream;
import java.util.ArrayList;

public class SplicingActivity extends AdActivity {
    /**
     * Caps the width through inSampleSize at decode time rather than setting an exact target. The
     * result is as wide as the first picture decodes to.
     */
    private static final int MAX_WIDTH = 1080;
    /**
     * Tallest preview handed to the ImageView; the saved picture keeps its full height.
     */
    private static final int MAX_PREVIEW_HEIGHT = 4096;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_splicing;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.setTitle("图片拼接");
        ArrayList<MediaModel> list = getIntent().getParcelableArrayListExtra(TPActivity.MODEL_LIST);
        if (list == null || list.size() < 2) {
            showToast("请至少选择2张图片");
            finish();
            return;
        }
        // Only the path strings are handed to the worker thread.
        ArrayList<String> paths = new ArrayList<>();
        for (MediaModel model : list) {
            paths.add(model.getPath());
        }
        ImageView ivResult = findViewById(R.id.iv_result);
        showLoading("正在拼接");
        // Decoding, saving and scaling run off the main thread, and their outcome comes back
        // through runOnUiThread.
        new Thread(() -> {
            String savedPath = null;
            Bitmap preview = null;
            try {
                Bitmap result = splice(paths);
                if (result != null) {
                    // The full-height result is saved before any scaling, so the saved file never
                    // loses resolution to the preview.
                    savedPath = ImageUtils.saveBitmapJPG(mContext, result);
                    preview = result;
                    if (result.getHeight() > MAX_PREVIEW_HEIGHT) {
                        // Keeps the aspect ratio at the preview height, so 1080 x 8192 becomes 540
                        // x 4096. Math.max keeps a very tall, narrow result at least 1 px wide.
                        int w = Math.max(1, result.getWidth() * MAX_PREVIEW_HEIGHT / result.getHeight());
                        preview = Bitmap.createScaledBitmap(result, w, MAX_PREVIEW_HEIGHT, true);
                        // The full bitmap is freed once it is saved and scaled. When no scaling is
                        // needed, preview is the same bitmap and stays alive.
                        result.recycle();
                    }
                }
            } catch (Throwable e) {
                // Out of memory or an unreadable file: reported as a failure below.
                e.printStackTrace();
            }
            final Bitmap shown = preview;
            final String saved = savedPath;
            runOnUiThread(() -> {
                hideLoading();
                // hideLoading runs first so the dialog is dismissed even when the screen is gone;
                // the views are then left alone.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Either a failed splice or a failed save counts as failure, even when a preview
                // exists.
                if (shown == null || saved == null) {
                    showToast("拼接失败");
                    return;
                }
                ivResult.setImageBitmap(shown);
                showToast("已保存到相册");
            });
        }).start();
    }

    /**
     * Decodes each picture at most 1080 px wide and draws it below the previous one, scaled to the
     * first picture's width. Unreadable files are skipped; null when none can be read.
     */
    private static Bitmap splice(ArrayList<String> paths) {
        // readable and sizes stay index-aligned: sizes.get(i) holds the raw width and height of
        // readable.get(i).
        ArrayList<String> readable = new ArrayList<>();
        ArrayList<int[]> sizes = new ArrayList<>();
        for (String path : paths) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // With inJustDecodeBounds only the size is read and no pixels are allocated. A file
            // that cannot be read fails the size check below and is dropped.
            decode(path, bounds);
            if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                readable.add(path);
                sizes.add(new int[]{bounds.outWidth, bounds.outHeight});
            }
        }
        if (readable.isEmpty()) {
            return null;
        }
        Bitmap first = decodeScaled(readable.get(0), sizes.get(0)[0]);
        if (first == null) {
            return null;
        }
        // Every strip is scaled to this width, including pictures narrower than it.
        int width = first.getWidth();
        int totalHeight = 0;
        int[] heights = new int[readable.size()];
        for (int i = 0; i < readable.size(); i++) {
            // Each later height follows that picture's raw aspect ratio at the first picture's
            // width. If the first decodes 750 px wide, a 1000 x 500 picture gets 500 * 750 / 1000
            // = 375 px. The long product avoids int overflow, and Math.max keeps every strip at
            // least 1 px.
            heights[i] = i == 0 ? first.getHeight()
                    : Math.max(1, (int) ((long) sizes.get(i)[1] * width / sizes.get(i)[0]));
            totalHeight += heights[i];
        }
        Bitmap result = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        int top = 0;
        for (int i = 0; i < readable.size(); i++) {
            // Each later picture is decoded only when it is drawn and recycled right after. At
            // most one source bitmap besides the result is held at a time.
            Bitmap bitmap = i == 0 ? first : decodeScaled(readable.get(i), sizes.get(i)[0]);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, new Rect(0, top, width, top + heights[i]), paint);
                bitmap.recycle();
            }
            // top advances even when a decode fails here, so that picture's slot stays white and
            // the following strips keep their places.
            top += heights[i];
        }
        return result;
    }

    /**
     * Decodes with the smallest power-of-two inSampleSize that keeps the width at most 1080 px.
     */
    private static Bitmap decodeScaled(String path, int outWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // For a picture 2200 px wide, 2200/1 and 2200/2 = 1100 are both over 1080, so inSampleSize
        // ends at 4 and the picture decodes about 550 px wide.
        while (outWidth / options.inSampleSize > MAX_WIDTH) {
            options.inSampleSize *= 2;
        }
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(path)) {
            // try-with-resources closes the stream, and any exception, such as a missing file,
            // returns null. In the bounds-only pass the sizes are read from options, not from this
            // return value.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }
}
