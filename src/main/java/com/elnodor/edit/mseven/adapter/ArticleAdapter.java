/*
 * Article card (picture, headline, lead text) for the horizontal list and the casting articles.
 */
package com.elnodor.edit.mseven.adapter;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.edit.mseven.R;
import com.elnodor.edit.mseven.entity.ArticleModel;

import java.util.List;

public class ArticleAdapter extends BaseQuickAdapter<ArticleModel, BaseViewHolder> {

    public ArticleAdapter(List<ArticleModel> data) {
        // The public constructor uses the card layout. The protected one lets a subclass bind the
        // same fields into a different layout.
        this(R.layout.item_article, data);
    }

    protected ArticleAdapter(int layoutResId, List<ArticleModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ArticleModel item) {
        holder.setText(R.id.tv_title, item.title);
        // A missing lead text shows as empty, which also overwrites text left in a recycled cell.
        // Otherwise leading and trailing blanks are trimmed.
        holder.setText(R.id.tv_title2, item.title2 == null ? "" : item.title2.trim());
        // One light grey drawable serves both as the loading placeholder and as the error image. A
        // failed or missing picture therefore looks like a cell that is still loading.
        ColorDrawable placeholder = new ColorDrawable(0xFFE8E8E8);
        Glide.with(getContext()).load(item.img).placeholder(placeholder).error(placeholder)
                .centerCrop().into((ImageView) holder.getView(R.id.iv_img));
    }
}
