/*
 * Trim range bar over a video's length (ms): two thumbs over a strip of frames. Dragging a thumb
 * moves that end of the range and reports both ends; the left end stays before the right one.
 * A listener set once the length is known is told the current range at once.
 */
package com.elnodor.edit.mseven.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VideoCropSeekBar extends View {

    public interface OnSectionChangeListener {
        void onChange(long left, long right);
    }

    /**
     * Number of frames in the strip, evenly spaced from time 0; the last one is taken at 7/8 of
     * the length.
     */
    private static final int FRAME_COUNT = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Thumb width in px (14 dp). The track is inset by one thumb width on each side so that both
     * thumbs fit inside the view at the ends.
     */
    private final float thumbWidth;
    /**
     * Length in ms. At 0, touches are ignored and both ends are drawn at the track start.
     */
    private long maxInterval = 0;
    private long left = 0;
    private long right = 0;
    /** 0 none, 1 left thumb, 2 right thumb. */
    private int dragging = 0;
    /**
     * At DOWN, the finger's x minus the dragged end's track x, so the end does not jump to the
     * finger.
     */
    private float dragOffset;
    private Bitmap[] frames;
    private OnSectionChangeListener listener;

    public VideoCropSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbWidth = 14 * getResources().getDisplayMetrics().density;
    }

    public void setOnSectionChange(OnSectionChangeListener listener) {
        this.listener = listener;
        // A listener set before the length is known gets no immediate call.
        if (listener != null && maxInterval > 0) {
            listener.onChange(left, right);
        }
    }

    /** Sets the total length in ms; the range becomes the whole length. */
    public void setCropMaxInterval(long ms) {
        // Negative lengths become 0. Any previous range is reset and no change is sent to the
        // listener.
        maxInterval = Math.max(0, ms);
        left = 0;
        right = maxInterval;
        invalidate();
    }

    public Long getLeftSlideSecond() {
        return left;
    }

    public Long getRightSlideSecond() {
        return right;
    }

    /** Loads a strip of frames off the main thread; the bar works without them. */
    public void setVideoUri(final Uri uri) {
        final Context context = getContext().getApplicationContext();
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // Each call starts its own thread. Any failure, such as a bad uri or a duration
                // that can't be parsed, is printed and leaves the current strip unchanged.
                retriever.setDataSource(context, uri);
                String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long duration = d == null ? 0 : Long.parseLong(d);
                final Bitmap[] result = new Bitmap[FRAME_COUNT];
                for (int i = 0; i < FRAME_COUNT; i++) {
                    // Times are in microseconds, hence ms times 1000. For example, 8000 ms asks
                    // for frames at 0, 1 000 000 and so on up to 7 000 000 µs. CLOSEST_SYNC takes
                    // the nearest key frame, so a frame may come from a nearby time, and a
                    // duration of 0 asks for time 0 eight times.
                    Bitmap frame = retriever.getFrameAtTime(duration * 1000 * i / FRAME_COUNT,
                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (frame != null && frame.getHeight() > 0) {
                        // Frames are scaled to at most 120 px tall with their aspect kept, so
                        // 1920x1080 becomes 213x120; shorter frames keep their height.
                        int h = Math.min(120, frame.getHeight());
                        int w = Math.max(1, frame.getWidth() * h / frame.getHeight());
                        result[i] = Bitmap.createScaledBitmap(frame, w, h, true);
                    }
                }
                // frames is assigned and redrawn on the UI thread. Cells left null are skipped by
                // onDraw.
                post(() -> {
                    frames = result;
                    invalidate();
                });
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Throwable ignored) {
                }
            }
        }).start();
    }

    private float trackLeft() {
        return thumbWidth;
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - 2 * thumbWidth);
    }

    private float xOf(long ms) {
        // Maps ms to x linearly. Example: width 1000 px, thumb 28 px and length 60 000 give a 944
        // px track, and 30 000 ms lands at 28 + 472 = 500.
        return maxInterval <= 0 ? trackLeft() : trackLeft() + trackWidth() * ms / maxInterval;
    }

    private long msOf(float x) {
        float f = (x - trackLeft()) / trackWidth();
        f = Math.max(0f, Math.min(1f, f));
        // The fraction is clamped to 0 to 1, so a drag past either end pins there; the cast
        // truncates to whole ms.
        return (long) (f * maxInterval);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float tl = trackLeft();
        float tr = tl + trackWidth();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF444444);
        rect.set(tl, top, tr, bottom);
        canvas.drawRect(rect, paint);
        Bitmap[] strip = frames;
        if (strip != null) {
            // Each frame is stretched into an equal cell, whatever its own aspect.
            float cell = trackWidth() / FRAME_COUNT;
            for (int i = 0; i < FRAME_COUNT; i++) {
                if (strip[i] != null) {
                    rect.set(tl + i * cell, top, tl + (i + 1) * cell, bottom);
                    canvas.drawBitmap(strip[i], null, rect, null);
                }
            }
        }
        float xl = xOf(left);
        float xr = xOf(right);
        // Dim what lies outside the range.
        paint.setColor(0x99000000);
        canvas.drawRect(tl, top, xl, bottom, paint);
        canvas.drawRect(xr, top, tr, bottom, paint);
        // Range frame and the two thumbs.
        paint.setColor(0xFFFFC107);
        float line = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(xl, top, xr, top + line, paint);
        canvas.drawRect(xl, bottom - line, xr, bottom, paint);
        // The left thumb sits just outside the range on its left and the right thumb just outside
        // on its right, so the full range stays visible between them.
        rect.set(xl - thumbWidth, top, xl, bottom);
        canvas.drawRoundRect(rect, line, line, paint);
        rect.set(xr, top, xr + thumbWidth, bottom);
        canvas.drawRoundRect(rect, line, line, paint);
        paint.setColor(0xFFFFFFFF);
        float cy = (top + bottom) / 2;
        // White grip bars centred in each thumb, one line wide and six lines tall.
        canvas.drawRect(xl - thumbWidth / 2 - line / 2, cy - 3 * line, xl - thumbWidth / 2 + line / 2, cy + 3 * line, paint);
        canvas.drawRect(xr + thumbWidth / 2 - line / 2, cy - 3 * line, xr + thumbWidth / 2 + line / 2, cy + 3 * line, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (maxInterval <= 0 || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Thumb centres, each half a thumb outside its end of the range.
                float leftCenter = xOf(left) - thumbWidth / 2;
                float rightCenter = xOf(right) + thumbWidth / 2;
                float dl = Math.abs(x - leftCenter);
                float dr = Math.abs(x - rightCenter);
                float reach = thumbWidth * 2;
                // Picks the nearer thumb within two thumb widths of the touch. When both are
                // equally near, a touch left of the left centre takes the left thumb, otherwise
                // the right. Touches farther away return false, so the gesture is not taken.
                if (dl <= reach && (dl < dr || (dl == dr && x < leftCenter))) {
                    dragging = 1;
                    dragOffset = x - xOf(left);
                } else if (dr <= reach) {
                    dragging = 2;
                    dragOffset = x - xOf(right);
                } else {
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                if (dragging == 0) {
                    return false;
                }
                // Minimum range width: 1 s, or the whole length when shorter, so the ends can't
                // cross. Example: with length 10 000 and right at 5000, left is held between 0 and
                // 4000.
                long gap = Math.min(1000L, maxInterval);
                long ms = msOf(x - dragOffset);
                long oldLeft = left;
                long oldRight = right;
                if (dragging == 1) {
                    left = Math.max(0, Math.min(ms, right - gap));
                } else {
                    right = Math.min(maxInterval, Math.max(ms, left + gap));
                }
                // UP applies the final position before it ends the drag.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    dragging = 0;
                }
                // The listener hears only real changes, so a move that clamps to the same values
                // is silent.
                if (left != oldLeft || right != oldRight) {
                    invalidate();
                    if (listener != null) {
                        listener.onChange(left, right);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                // CANCEL ends the drag without applying the last position.
                dragging = 0;
                return true;
            default:
                return true;
        }
    }
}
