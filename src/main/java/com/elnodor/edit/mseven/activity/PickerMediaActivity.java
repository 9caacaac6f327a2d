/*
 * Media picker: lists the pictures, videos or audio files of MediaStore (newest first) in a grid,
 * lets the user tick min..max of them and returns them under PICKER_MEDIA_DATA with RESULT_OK.
 */
package com.elnodor.edit.mseven.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.edit.mseven.R;
import com.elnodor.edit.mseven.base.BaseActivity;
import com.elnodor.edit.mseven.decoration.GridSpaceItemDecoration;
import com.elnodor.edit.mseven.entity.MediaModel;
import com.elnodor.edit.mseven.entity.PickerMediaParameter;
import com.elnodor.edit.mseven.util.MyPermissionsUtils;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * init reads the parameter, builds the grid and fills it through queryMedia. Taps go through
 * toggle, which keeps picked in tap order and at most max long. confirm checks min and returns a
 * copy of picked.
 */
public class PickerMediaActivity extends BaseActivity {
    private static final int SPAN_COUNT = 3;

    private PickerMediaParameter parameter;
    /**
     * Holds the ticked items in tap order; a cell's badge number is its index here plus one. The
     * list is cleared whenever the grid is reloaded.
     */
    private final ArrayList<MediaModel> picked = new ArrayList<>();
    private MediaAdapter adapter;
    private QMUITopBarLayout topBar;
    private TextView tvEmpty;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_picker_media;
    }

    @Override
    protected void init() {
        parameter = getIntent().getParcelableExtra(PickerMediaParameter.PICKER_MEDIA);
        // A missing extra falls back to a default PickerMediaParameter, whose type, min and max
        // then decide the query, the title and the limits.
        if (parameter == null) {
            parameter = new PickerMediaParameter();
        }
        topBar = findViewById(R.id.topBar);
        tvEmpty = findViewById(R.id.tv_empty);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.addRightTextButton("确定", R.id.top_bar_right_image).setOnClickListener(v -> confirm());
        updateTitle();

        RecyclerView rvMedia = findViewById(R.id.rv_media);
        rvMedia.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        // Puts 4 dp of spacing both between columns and between rows, converted to pixels for the
        // decoration.
        int space = QMUIDisplayHelper.dp2px(this, 4);
        rvMedia.addItemDecoration(new GridSpaceItemDecoration(SPAN_COUNT, space, space));
        adapter = new MediaAdapter();
        rvMedia.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> toggle(adapter.getItem(position)));

        // Loads at once with whatever read access is already granted, so an already permitted
        // device needs no second pass.
        loadMedia();
        String[] permissions = readPermissions();
        if (!XXPermissions.isGranted(this, permissions)) {
            try {
                // Requested only when the read permission is missing, with loadMedia passed as the
                // callback. A RuntimeException from the request is logged, and the grid keeps what
                // the first load found.
                MyPermissionsUtils.requestPermissionsTurn(this, this::loadMedia, permissions);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * From API 33 each media type has its own read permission matching the query; earlier versions
     * use READ_EXTERNAL_STORAGE for all three types.
     */
    private String[] readPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            switch (parameter.getType()) {
                case PickerMediaParameter.TYPE_VIDEO:
                    return new String[]{Manifest.permission.READ_MEDIA_VIDEO};
                case PickerMediaParameter.TYPE_AUDIO:
                    return new String[]{Manifest.permission.READ_MEDIA_AUDIO};
                default:
                    return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
            }
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    private void updateTitle() {
        String title;
        switch (parameter.getType()) {
            case PickerMediaParameter.TYPE_VIDEO:
                title = "选择视频";
                break;
            case PickerMediaParameter.TYPE_AUDIO:
                title = "选择音频";
                break;
            default:
                title = "选择图片";
                break;
        }
        // For example, videos with 2 ticked and a max of 9 give "选择视频(2/9)".
        topBar.setTitle(title + "(" + picked.size() + "/" + parameter.getMax() + ")");
    }

    private void loadMedia() {
        List<MediaModel> list = queryMedia(parameter.getType());
        // Earlier ticks may not exist in the new list, so the selection is reset along with it
        // before the title recounts.
        picked.clear();
        adapter.setNewInstance(list);
        tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        updateTitle();
    }

    /**
     * Returns one MediaModel per row that has a non-empty DATA path, newest DATE_ADDED first. The
     * query giving no cursor yields an empty list; a RuntimeException yields the rows read so far.
     */
    private List<MediaModel> queryMedia(int type) {
        Uri uri;
        switch (type) {
            case PickerMediaParameter.TYPE_VIDEO:
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                break;
            case PickerMediaParameter.TYPE_AUDIO:
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                break;
            default:
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                break;
        }
        List<String> columns = new ArrayList<>();
        columns.add(MediaStore.MediaColumns.DATA);
        columns.add(MediaStore.MediaColumns.DISPLAY_NAME);
        // Before Android 10 images have no duration and audio has no size.
        if (Build.VERSION.SDK_INT >= 29 || type != PickerMediaParameter.TYPE_AUDIO) {
            columns.add(MediaStore.MediaColumns.WIDTH);
            columns.add(MediaStore.MediaColumns.HEIGHT);
        }
        if (Build.VERSION.SDK_INT >= 29 || type != PickerMediaParameter.TYPE_PICTURE) {
            columns.add(MediaStore.Video.VideoColumns.DURATION);
        }
        List<MediaModel> list = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(uri, columns.toArray(new String[0]), null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return list;
            }
            // getColumnIndex gives -1 for a column left out of the projection, and each read below
            // then falls back to null or 0. On API 28 an audio query asks only for DATA,
            // DISPLAY_NAME and DURATION, so width and height come out 0.
            int iData = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            int iName = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
            int iWidth = cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH);
            int iHeight = cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT);
            int iDuration = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
            while (cursor.moveToNext()) {
                String path = iData < 0 ? null : cursor.getString(iData);
                // Rows without a file path are dropped, since the path is what the thumbnail loads
                // from and what the result returns.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                MediaModel model = new MediaModel();
                model.setPath(path);
                String name = iName < 0 ? null : cursor.getString(iName);
                // A null or empty name falls back to the file name: /sdcard/a/b.mp4 gives "b.mp4".
                model.setName(TextUtils.isEmpty(name) ? new File(path).getName() : name);
                model.setWidth(iWidth < 0 ? 0 : cursor.getInt(iWidth));
                model.setHeight(iHeight < 0 ? 0 : cursor.getInt(iHeight));
                model.setDurationV(iDuration < 0 ? 0 : cursor.getLong(iDuration));
                list.add(model);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return list;
    }

    private void toggle(MediaModel model) {
        // ArrayList.contains, remove and indexOf match by MediaModel.equals. A tap on a ticked
        // item unticks it; a new item is refused with a toast once max items are ticked, and the
        // grid is left unchanged.
        if (picked.contains(model)) {
            picked.remove(model);
        } else if (picked.size() >= parameter.getMax()) {
            showToast("最多选择" + parameter.getMax() + "个");
            return;
        } else {
            picked.add(model);
        }
        // The whole grid is redrawn because unticking one item renumbers every item after it. With
        // A, B and C ticked, removing A turns B's badge from 2 to 1 and C's from 3 to 2.
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    private void confirm() {
        // Only the lower bound is checked here, because toggle already keeps the count at or below
        // max.
        if (picked.size() < parameter.getMin()) {
            showToast("至少选择" + parameter.getMin() + "个");
            return;
        }
        Intent data = new Intent();
        // The result carries a new list holding the picked items rather than the picked field
        // itself.
        data.putParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA_DATA, new ArrayList<>(picked));
        setResult(PickerMediaParameter.RESULT_OK, data);
        finish();
    }

    /**
     * Draws one cell: a Glide thumbnail for pictures and videos or a plain coloured square for
     * audio. It also shows the name and duration row for every type except pictures, and the tick
     * badge.
     */
    private class MediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
        MediaAdapter() {
            super(R.layout.item_picker_media);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, MediaModel item) {
            ImageView thumb = holder.getView(R.id.iv_thumb);
            boolean picture = parameter.getType() == PickerMediaParameter.TYPE_PICTURE;
            if (parameter.getType() == PickerMediaParameter.TYPE_AUDIO) {
                // Cancels any Glide request tied to the recycled view before its drawable is
                // cleared.
                Glide.with(thumb).clear(thumb);
                thumb.setImageDrawable(null);
                thumb.setBackgroundColor(Color.parseColor("#546E7A"));
            } else {
                thumb.setBackgroundColor(Color.TRANSPARENT);
                Glide.with(thumb).load(item.getPath()).centerCrop().into(thumb);
            }
            holder.setGone(R.id.ll_info, picture);
            holder.setText(R.id.tv_name, item.getName());
            holder.setText(R.id.tv_duration, item.getDuration());
            int index = picked.indexOf(item);
            TextView check = holder.getView(R.id.tv_check);
            // An unticked cell shows an empty, semi-transparent badge; a ticked one shows its
            // order number on green.
            check.setText(index < 0 ? "" : String.valueOf(index + 1));
            check.setBackgroundColor(Color.parseColor(index < 0 ? "#66000000" : "#07C160"));
        }
    }
}
