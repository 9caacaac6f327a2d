/*
 * Grid cell of a saved video: a frame of the video file and its name.
 */
package com.elnodor.edit.mseven.adapter;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.edit.mseven.R;
import com.elnodor.edit.mseven.entity.VideoModel;

import java.io.File;
import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<VideoModel, BaseViewHolder> {

    public VideoAdapter(List<VideoModel> data) {
        super(R.layout.item_video, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VideoModel item) {
        holder.setText(R.id.tv_title, item.title);
        // Dark grey is shown while the video frame is decoded and when decoding fails.
        ColorDrawable placeholder = new ColorDrawable(0xFF333333);
        // url is read as a local file path. A null url passes a null model to Glide, which then
        // shows the error drawable instead of a frame.
        Glide.with(getContext()).load(item.url == null ? null : new File(item.url))
                .placeholder(placeholder).error(placeholder)
                .centerCrop().into((ImageView) holder.getView(R.id.iv_img));
    }
}
