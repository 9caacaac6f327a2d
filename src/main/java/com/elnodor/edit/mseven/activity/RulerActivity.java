/*
 * Ruler: millimetre and centimetre ticks drawn down the screen's long edge at the screen's real
 * density (DisplayMetrics.ydpi, 25.4 mm per inch), numbered every centimetre.
 */
package com.elnodor.edit.mseven.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.elnodor.edit.mseven.R;
import com.elnodor.edit.mseven.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class RulerActivity extends AdActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_ruler;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.setTitle("尺子");
        FrameLayout flRuler = findViewById(R.id.fl_ruler);
        flRuler.addView(new RulerView(this), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Ticks along the left edge from the top: long with a number every cm, medium every 5 mm,
     * short every mm.
     */
    static class RulerView extends View {
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float pxPerMm;
        private final float unit;

        RulerView(Context context) {
            super(context);
            float ydpi = context.getResources().getDisplayMetrics().ydpi;
            // A density of 0 (unknown) falls back to 160 dpi so the loop in onDraw always advances.
            pxPerMm = (ydpi > 0 ? ydpi : 160f) / 25.4f;
            unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                    context.getResources().getDisplayMetrics());
            linePaint.setColor(Color.BLACK);
            linePaint.setStrokeWidth(Math.max(1f, unit));
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(14 * unit);
            setBackgroundColor(Color.parseColor("#FFF3C4"));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int mm = 0;
            for (float y = 0; y <= getHeight(); y = ++mm * pxPerMm) {
                float length;
                if (mm % 10 == 0) {
                    length = 30 * unit;
                    if (mm > 0) {
                        canvas.drawText(String.valueOf(mm / 10), length + 6 * unit,
                                y + textPaint.getTextSize() / 2.5f, textPaint);
                    }
                } else if (mm % 5 == 0) {
                    length = 20 * unit;
                } else {
                    length = 12 * unit;
                }
                canvas.drawLine(0, y, length, y, linePaint);
            }
            canvas.drawText("cm", 6 * unit, getHeight() - 8 * unit, textPaint);
        }
    }
}
