/*
 * Grid cell of a play record: picture, title, two lines of text and the date.
 */
package com.elnodor.edit.mseven.adapter;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.edit.mseven.R;
import com.elnodor.edit.mseven.entity.LogModel;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogAdapter extends BaseQuickAdapter<LogModel, BaseViewHolder> {
    /**
     * One formatter per adapter, reused for every cell. The pattern gives zero-padded
     * year.month.day hour:minute in 24-hour time.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());

    public LogAdapter() {
        super(R.layout.item_log);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LogModel item) {
        // Each null field shows as empty text rather than being skipped. This way a recycled cell
        // never keeps text from an earlier record.
        holder.setText(R.id.tv_title, item.getTitle() == null ? "" : item.getTitle());
        holder.setText(R.id.tv_content, item.getContent() == null ? "" : item.getContent());
        holder.setText(R.id.tv_date, item.getDate() == null ? "" : format.format(item.getDate()));
        // The same light grey drawable is shown while the picture loads and when it fails, so an
        // empty img path leaves a grey cell.
        ColorDrawable placeholder = new ColorDrawable(0xFFE8E8E8);
        Glide.with(getContext()).load(item.getImg()).placeholder(placeholder).error(placeholder)
                .centerCrop().into((ImageView) holder.getView(R.id.iv_img));
    }
}
