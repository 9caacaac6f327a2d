/*
 * Turntable wheel: one coloured sector per option with its text, a fixed pointer at the top, and a
 * spin animation that stops with the chosen sector under the pointer.
 */
package com.elnodor.edit.mseven.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Options are drawn as equal sectors clockwise from twelve o'clock, and onDraw turns the whole
 * wheel by rotation. spinTo therefore only animates that one float to move sectors under the fixed
 * pointer, and the animator field serves both as the spinning flag and as the token a dropped
 * spin's end callback checks.
 */
public class ZhuanpanView extends View {

    /**
     * Called once when a spin finishes normally, with the index given to spinTo; a spin dropped by
     * setItems or detach never calls it.
     */
    public interface OnSpinEndListener {
        void onSpinEnd(int index);
    }

    private static final int[] COLORS = {0xFFF25C54, 0xFFF7B267, 0xFF4ECDC4, 0xFF5C7AEA,
            0xFFB388EB, 0xFF7BC950, 0xFFFF8FAB, 0xFF3DA5D9};

    private final List<String> items = new ArrayList<>();
    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path pointer = new Path();
    /** Clockwise rotation of the wheel in degrees. */
    private float rotation = 0f;
    private ValueAnimator animator;

    public ZhuanpanView(Context context) {
        this(context, null);
    }

    public ZhuanpanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(15 * density);
        textPaint.setFakeBoldText(true);
    }

    /** Replaces the options; a running spin is dropped without calling its listener. */
    public void setItems(List<String> list) {
        // Cancelling first stops further frame updates, so nothing moves rotation after it is
        // reset below.
        dropSpin();
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        rotation = 0f;
        invalidate();
    }

    public List<String> getItems() {
        return new ArrayList<>(items);
    }

    public boolean isSpinning() {
        return animator != null;
    }

    /** Spins several full turns in about 3 s and stops with sector index under the pointer. */
    public void spinTo(final int index, final OnSpinEndListener listener) {
        if (items.isEmpty() || index < 0 || index >= items.size() || isSpinning()) {
            return;
        }
        float sweep = 360f / items.size();
        // current is the angle within one turn, so rotation - current is the last whole turn.
        // Example: 4 items (sweep 90), index 1, from rotation 0 gives target = 1800 + 360 - 135 =
        // 2025, which is 225 past whole turns, and sector 1's centre at 135 lands at 360, the top.
        // The travel is always more than four full turns.
        float current = rotation % 360f;
        // The centre of sector i sits at (i + 0.5) * sweep clockwise from the top.
        float target = rotation - current + 5 * 360f + (360f - (index + 0.5f) * sweep);
        final ValueAnimator a = ValueAnimator.ofFloat(rotation, target);
        a.setDuration(3000);
        a.setInterpolator(new DecelerateInterpolator(2f));
        a.addUpdateListener(animation -> {
            rotation = (float) animation.getAnimatedValue();
            invalidate();
        });
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel also delivers onAnimationEnd; dropSpin clears animator first, so a
                // dropped spin returns here and leaves rotation and the listener alone.
                if (animator != a) {
                    return;
                }
                animator = null;
                // Whole turns draw the same, so folding into one turn keeps the number small
                // without changing the picture: 2025 becomes 225.
                rotation = rotation % 360f;
                invalidate();
                if (listener != null) {
                    listener.onSpinEnd(index);
                }
            }
        });
        animator = a;
        a.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int def = (int) (300 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The 16 dp margin leaves room for the pointer, which reaches 12 dp above the rim.
        float radius = Math.min(getWidth(), getHeight()) / 2f - 16 * density;
        // A shorter side of 32 dp or less leaves no wheel, so nothing is drawn, pointer included.
        if (radius <= 0) {
            return;
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        int n = items.size();
        canvas.save();
        // Everything up to the matching restore turns with the wheel; the pointer and hub drawn
        // after it stay fixed.
        canvas.rotate(rotation, cx, cy);
        if (n == 0) {
            sectorPaint.setColor(0xFFDDDDDD);
            canvas.drawCircle(cx, cy, radius, sectorPaint);
        } else {
            float sweep = 360f / n;
            // Labels sit 0.62 radius from the centre, where a sector is about 2 × 0.62 × r ×
            // sin(sweep / 2) wide, and 90% of that is allowed. With 6 items that is 0.558 r; with
            // 2 items it would be 1.116 r, so the 0.75 r cap applies. A single item starts from
            // the full radius.
            float maxTextWidth = n == 1 ? radius : (float) (2 * radius * 0.62f * Math.sin(Math.toRadians(sweep / 2)) * 0.9f);
            maxTextWidth = Math.min(maxTextWidth, radius * 0.75f);
            for (int i = 0; i < n; i++) {
                int color = COLORS[i % COLORS.length];
                // Stops the last sector repeating sector 0's colour where they meet: with 9 items
                // sector 8 would wrap to COLORS[0] and gets COLORS[1] instead.
                if (n > 1 && i == n - 1 && i % COLORS.length == 0) {
                    color = COLORS[1];
                }
                sectorPaint.setColor(color);
                // Android arcs start at three o'clock, so -90 puts sector 0's start at the top.
                float start = -90f + i * sweep;
                canvas.drawArc(oval, start, sweep, true, sectorPaint);
                // A lone item's arc is the whole circle, and stroking its wedge would add a radius
                // line.
                if (n > 1) {
                    canvas.drawArc(oval, start, sweep, true, linePaint);
                }
                canvas.save();
                // Turning to the sector's centre angle lets the label be drawn upright at the top
                // and still land mid-sector.
                canvas.rotate((i + 0.5f) * sweep, cx, cy);
                CharSequence text = TextUtils.ellipsize(items.get(i), textPaint, maxTextWidth, TextUtils.TruncateAt.END);
                canvas.drawText(text, 0, text.length(), cx, cy - radius * 0.62f, textPaint);
                canvas.restore();
            }
        }
        canvas.drawCircle(cx, cy, radius, linePaint);
        canvas.restore();

        // Fixed pointer at the top and a hub in the middle.
        sectorPaint.setColor(0xFF333333);
        pointer.reset();
        pointer.moveTo(cx - 12 * density, cy - radius - 12 * density);
        pointer.lineTo(cx + 12 * density, cy - radius - 12 * density);
        pointer.lineTo(cx, cy - radius + 18 * density);
        pointer.close();
        canvas.drawPath(pointer, sectorPaint);
        canvas.drawCircle(cx, cy, 14 * density, sectorPaint);
        sectorPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, 6 * density, sectorPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dropSpin();
    }

    /** Stops a running spin without calling its listener (onAnimationEnd sees animator changed). */
    private void dropSpin() {
        if (animator != null) {
            ValueAnimator a = animator;
            // Cleared before cancel because cancel runs onAnimationEnd at once, and that callback
            // must find animator no longer equal to this spin.
            animator = null;
            a.cancel();
        }
    }
}
