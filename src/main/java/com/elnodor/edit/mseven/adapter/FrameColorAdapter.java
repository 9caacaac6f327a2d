/*
 * Row of colour dots with one selected at a time (the first at start); the selected dot gets a
 * ring around it.
 */
package com.elnodor.edit.mseven.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.edit.mseven.R;

import java.util.List;

public class FrameColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Index into the data list (not an adapter position) of the selected colour, 0 at start. It is
     * not range-checked against the data size.
     */
    private int checked = 0;

    public FrameColorAdapter(List<Integer> data) {
        super(R.layout.item_frame_color, data);
    }

    /**
     * Repaints only the old and the new cell. Picking the index that is already selected does
     * nothing.
     */
    public void updateCheck(int position) {
        if (position == checked) {
            return;
        }
        int old = checked;
        checked = position;
        // Header views shift adapter positions, so the header count is added back. For example,
        // with one header and checked 2, cell 3 is refreshed.
        notifyItemChanged(old + getHeaderLayoutCount());
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Integer item) {
        float density = getContext().getResources().getDisplayMetrics().density;
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(item);
        // The outline width is clamped to at least 1 px. At a density below 1, (int) density alone
        // would be 0 and the grey edge would vanish.
        dot.setStroke(Math.max(1, (int) density), 0xFFDDDDDD);
        holder.getView(R.id.v_color).setBackground(dot);

        // Turns the holder's adapter position back into a data index, so it can be compared with
        // checked.
        boolean selected = holder.getLayoutPosition() - getHeaderLayoutCount() == checked;
        if (selected) {
            GradientDrawable ring = new GradientDrawable();
            ring.setShape(GradientDrawable.OVAL);
            ring.setColor(Color.TRANSPARENT);
            ring.setStroke((int) (2 * density), 0xFF333333);
            holder.getView(R.id.v_ring).setBackground(ring);
        } else {
            // Clearing the background matters because a recycled holder may have been the selected
            // cell before.
            holder.getView(R.id.v_ring).setBackground(null);
        }
        holder.getView(R.id.v_ring).setSelected(selected);
    }
}
