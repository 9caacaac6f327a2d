/*
 * Transparent drawing overlay. Strokes are recorded with the colour and width current when they
 * start and painted onto an offscreen bitmap layer; eraser strokes clear that layer (PorterDuff
 * CLEAR), so they remove only what was drawn here.
 */
package com.elnodor.edit.mseven.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PaintPanel extends View {

    /**
     * One recorded stroke: its path plus the paint built when it began, so later colour, width or
     * eraser changes leave it as it was.
     */
    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    /**
     * Every stroke, eraser strokes included, kept in drawing order so that replaying them on a new
     * layer gives the same picture.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    private Stroke current;
    /**
     * Offscreen bitmap holding finished strokes; it stays null until the view has a positive size.
     */
    private Bitmap layer;
    private Canvas layerCanvas;
    private boolean eraser = false;
    private float paintWidth = 10f;
    private float eraserWidth = 30f;
    private int color = Color.RED;
    private float lastX;
    private float lastY;

    public PaintPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isEraser() {
        return eraser;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public float getPaintWidth() {
        return paintWidth;
    }

    public void setPaintWidth(float width) {
        paintWidth = width;
    }

    public float getEraserWidth() {
        return eraserWidth;
    }

    public void setEraserWidth(float width) {
        eraserWidth = width;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        // A size change creates a fresh transparent layer and replays every stroke in order, so
        // each erasure is applied again after the paint it cleared. Anything beyond the new bounds
        // is clipped.
        layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layer);
        for (Stroke stroke : strokes) {
            layerCanvas.drawPath(stroke.path, stroke.paint);
        }
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (eraser) {
            paint.setColor(Color.TRANSPARENT);
            paint.setStrokeWidth(eraserWidth);
            // CLEAR zeroes the layer's pixels under the stroke, so the transparent colour set
            // above has no effect of its own.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setColor(color);
            paint.setStrokeWidth(paintWidth);
        }
        return paint;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture in the middle of a stroke.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                current = new Stroke(newPaint());
                current.path.moveTo(x, y);
                // A tap alone still leaves a dot.
                current.path.lineTo(x + 0.1f, y + 0.1f);
                lastX = x;
                lastY = y;
                strokes.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    return false;
                }
                // Smooths the line by using the previous touch point as the control point and the
                // midpoint to the new point as the end. The curve trails the finger by half a step
                // until UP draws a straight line to the final point. Example: last point (0,0) and
                // new point (10,4) give a curve ending at (5,2).
                current.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current == null) {
                    return false;
                }
                current.path.lineTo(x, y);
                if (layerCanvas != null) {
                    // A normal stroke is painted into the layer only on UP or CANCEL; until then
                    // onDraw paints it on top directly.
                    layerCanvas.drawPath(current.path, current.paint);
                }
                current = null;
                break;
            default:
                // Other actions, such as extra pointers, are consumed without changing the stroke.
                return true;
        }
        // Eraser strokes act on the layer at once (clearing twice changes nothing).
        if (current != null && layerCanvas != null && current.paint.getXfermode() != null) {
            layerCanvas.drawPath(current.path, current.paint);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layer != null) {
            canvas.drawBitmap(layer, 0, 0, null);
        }
        // Only a normal stroke in progress is drawn here; an eraser stroke shows only through what
        // it has already cleared from the layer.
        if (current != null && current.paint.getXfermode() == null) {
            canvas.drawPath(current.path, current.paint);
        }
    }
}
