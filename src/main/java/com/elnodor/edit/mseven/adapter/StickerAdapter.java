/*
 * Grid of sticker pictures given as drawable ids.
 */
package com.elnodor.edit.mseven.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.edit.mseven.R;

import java.util.List;

/**
 * Each Integer item is a drawable resource id passed as-is to the cell's image view. The caller's
 * list fixes which stickers appear and in what order.
 */
public class StickerAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public StickerAdapter(List<Integer> data) {
        super(R.layout.item_sticker, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Integer item) {
        holder.setImageResource(R.id.iv_sticker, item);
    }
}
