/*
 * Draggable sticker view. Dragging moves it by the finger's raw deltas; after each move its bounds
 * are checked against the limits, and the limits listener hears each change between inside and
 * outside.
 */
package com.elnodor.edit.mseven.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class TouchView extends View {

    public interface OnLimitsListener {
        void OnOutLimits(float x, float y);

        void OnInnerLimits(float x, float y);
    }

    public interface OnTouchListener {
        void onDown(TouchView v, MotionEvent event);

        void onMove(TouchView v, MotionEvent event);

        void onUp(TouchView v, MotionEvent event);
    }

    /**
     * The limits default to the whole int range, so until setLimitsX or setLimitsY is called the
     * view can never count as outside.
     */
    private int minX = Integer.MIN_VALUE;
    private int maxX = Integer.MAX_VALUE;
    private int minY = Integer.MIN_VALUE;
    private int maxY = Integer.MAX_VALUE;
    /**
     * The last reported state, starting as inside; checkLimits calls the listener only when this
     * flips.
     */
    private boolean outLimits = false;
    private float lastRawX;
    private float lastRawY;
    private OnLimitsListener limitsListener;
    private OnTouchListener touchListener;

    public TouchView(Context context) {
        super(context);
    }

    /**
     * min and max use the same coordinates as getX, the parent's. The whole box is tested, so with
     * limits 0 to 500 and a width of 100, the left edge stays inside from 0 to 400.
     */
    public void setLimitsX(int min, int max) {
        minX = min;
        maxX = max;
    }

    public void setLimitsY(int min, int max) {
        minY = min;
        maxY = max;
    }

    public void setOnLimitsListener(OnLimitsListener listener) {
        limitsListener = listener;
    }

    /**
     * This overload takes this class's own listener interface and does not set View's own touch
     * listener.
     */
    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    public boolean isOutLimits() {
        return outLimits;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (touchListener != null) {
                    touchListener.onDown(this, event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                // Raw coordinates are screen-based, so unlike event.getX they don't shift as the
                // view moves under the finger; the delta since the last event is added. For
                // example, raw x going from 300 to 312 moves the view 12 px right.
                setX(getX() + rawX - lastRawX);
                setY(getY() + rawY - lastRawY);
                lastRawX = rawX;
                lastRawY = rawY;
                // Limits are checked after the move has been applied, and nothing blocks a move,
                // so the view can be dragged fully outside the limits.
                checkLimits();
                if (touchListener != null) {
                    touchListener.onMove(this, event);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) {
                    touchListener.onUp(this, event);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void checkLimits() {
        float x = getX();
        float y = getY();
        // An edge lying exactly on a limit counts as inside.
        boolean out = x < minX || y < minY || x + getWidth() > maxX || y + getHeight() > maxY;
        if (out == outLimits) {
            return;
        }
        outLimits = out;
        if (limitsListener != null) {
            if (out) {
                limitsListener.OnOutLimits(x, y);
            } else {
                limitsListener.OnInnerLimits(x, y);
            }
        }
    }
}
