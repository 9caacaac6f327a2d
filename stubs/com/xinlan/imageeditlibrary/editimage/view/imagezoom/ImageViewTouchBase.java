/* Stand-in for the image editor's ImageViewTouchBase (not served): an image view that fits its bitmap by a display type. */
package com.xinlan.imageeditlibrary.editimage.view.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageViewTouchBase extends AppCompatImageView {
    public enum DisplayType {
        /** Shown 1:1. */
        NONE,
        /** Scaled up or down to fit the view. */
        FIT_TO_SCREEN,
        /** Scaled down to fit the view when bigger, else 1:1. */
        FIT_IF_BIGGER
    }

    private DisplayType mDisplayType = DisplayType.FIT_IF_BIGGER;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        mDisplayType = type;
        applyDisplayType();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        applyDisplayType();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) applyDisplayType();
    }

    /** Centres the drawable and scales it as the display type says. */
    private void applyDisplayType() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) return;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) return;
        float scale = Math.min((float) viewWidth / width, (float) viewHeight / height);
        if (mDisplayType == DisplayType.NONE || (mDisplayType == DisplayType.FIT_IF_BIGGER && scale > 1f)) {
            scale = 1f;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - width * scale) / 2f, (viewHeight - height * scale) / 2f);
        setImageMatrix(matrix);
    }
}
