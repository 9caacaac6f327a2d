/*
 * Equal gaps (px) between the columns and between the rows of a grid, none at the outer edges.
 */
package com.elnodor.edit.mseven.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int hSpace;
    private final int vSpace;

    public GridSpaceItemDecoration(int spanCount, int hSpace, int vSpace) {
        this.spanCount = Math.max(1, spanCount);
        this.hSpace = hSpace;
        this.vSpace = vSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        int spanSize = 1;
        int row = position / spanCount;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            // Full-span items (e.g. an empty view) get no side gaps.
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) lm).getSpanSizeLookup();
            spanSize = Math.min(lookup.getSpanSize(position), spanCount);
            column = lookup.getSpanIndex(position, spanCount);
            row = lookup.getSpanGroupIndex(position, spanCount);
        }
        // Each column gives up the same share of width, so the cells stay equally wide.
        outRect.left = column * hSpace / spanCount;
        outRect.right = hSpace - (column + spanSize) * hSpace / spanCount;
        outRect.top = row > 0 ? vSpace : 0;
        outRect.bottom = 0;
    }
}
