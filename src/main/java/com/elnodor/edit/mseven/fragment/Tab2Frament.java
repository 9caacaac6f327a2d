/*
 * Shows a two-column grid of videos and four buttons, and delays every tap until after an ad. A
 * tap only records the choice (clickPos for a button, model for a grid item) and calls
 * showVideoAd; fragmentAdClose later acts on that record. A button opens a video picker whose
 * request code is the button's index, and the picker's result goes to one of four editing screens
 * chosen by that same code. A grid item plays its video instead.
 */
package com.elnodor.edit.mseven.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnodor.edit.mseven.activity.SimplePlayer;
import com.elnodor.edit.mseven.activity.function.BeautifyMosaicActivity;
import com.elnodor.edit.mseven.activity.function.EditActivity;
import com.elnodor.edit.mseven.activity.function.GraffitiActivity;
import com.elnodor.edit.mseven.activity.function.TextActivity;
import com.elnodor.edit.mseven.ad.AdFragment;
import com.elnodor.edit.mseven.adapter.VideoAdapter;
import com.elnodor.edit.mseven.decoration.GridSpaceItemDecoration;
import com.elnodor.edit.mseven.entity.PickerMediaParameter;
import com.elnodor.edit.mseven.entity.VideoModel;
import com.elnodor.edit.mseven.view.PickerMediaContract;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import lucky.turntable.pro.R;

public class Tab2Frament extends AdFragment {
    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(com.elnodor.edit.mseven.R.id.rv1)
    RecyclerView rv1;

    @Override
    protected int getLayoutId() {
        return com.elnodor.edit.mseven.R.layout.fragment_tab2;
    }

    private ActivityResultLauncher<PickerMediaParameter> pickerMedia;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered in onAttach because AndroidX requires result launchers to be registered
        // before the fragment is created; launching from fragmentAdClose relies on this having
        // run.
        pickerMedia = registerForActivityResult(new PickerMediaContract(), result -> {
            // When isPicker is false nothing opens; otherwise only the first picked item is used.
            // The request code comes back from clickPos: tapping qib2 sets 1, so the path goes to
            // GraffitiActivity.
            if (result.isPicker()) {
                switch (result.getRequestCode()) {
                    case 0:
                        EditActivity.Companion.show(mContext, 4, result.getResultData().get(0));
                        break;
                    case 1:
                        GraffitiActivity.Companion.show(mContext, result.getResultData().get(0).getPath());
                        break;
                    case 2:
                        BeautifyMosaicActivity.Companion.show(mContext, result.getResultData().get(0).getPath());
                        break;
                    case 3:
                        TextActivity.Companion.show(mActivity, result.getResultData().get(0).getPath());
                        break;
                }
            }
        });
    }

    @Override
    protected void init() {
        topBar.setTitle("视频编辑").setTextSize(QMUIDisplayHelper.dp2px(mContext, 20));
        showFeedAd(fl);

        rv1.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The gaps are given in dp and converted to pixels for the current screen density.
        rv1.addItemDecoration(new GridSpaceItemDecoration(2,
                QMUIDisplayHelper.dp2px(mContext, 20),
                QMUIDisplayHelper.dp2px(mContext, 15)));
        adapter1 = new VideoAdapter(VideoModel.getVideos());
        rv1.setAdapter(adapter1);
        // An item tap only remembers the video; playback waits for fragmentAdClose.
        adapter1.setOnItemClickListener((adapter, view, position) -> {
            model = adapter1.getItem(position);
            showVideoAd();
        });
    }

    private VideoAdapter adapter1;

    /**
     * -1 means no button is pending; 0 to 3 is the tapped button's index and is later passed to
     * the picker as its request code.
     */
    private int clickPos = -1;

    @OnClick({com.elnodor.edit.mseven.R.id.qib1, com.elnodor.edit.mseven.R.id.qib2,
            com.elnodor.edit.mseven.R.id.qib3, com.elnodor.edit.mseven.R.id.qib4})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.elnodor.edit.mseven.R.id.qib1:
                clickPos = 0;
                break;
            case com.elnodor.edit.mseven.R.id.qib2:
                clickPos = 1;
                break;
            case com.elnodor.edit.mseven.R.id.qib3:
                clickPos = 2;
                break;
            case com.elnodor.edit.mseven.R.id.qib4:
                clickPos = 3;
                break;
        }
        showVideoAd();
    }

    private VideoModel model;
    private Intent intent;

    @Override
    protected void fragmentAdClose() {
        // Posted to the top bar so the work runs on the main thread after the close callback has
        // returned.
        topBar.post(() -> {
            // A pending button wins over a pending video: if both were recorded, only the picker
            // opens.
            if (clickPos != -1) {
                pickerMedia.launch(new PickerMediaParameter().video().requestCode(clickPos));
            } else {
                if (model != null) {
                    SimplePlayer.Companion.playVideo(getContext(), model.title, model.url);
                }
            }
            // Both records are reset in every case, so a later close with no new tap opens
            // nothing.
            clickPos = -1;
            model = null;
        });
    }
}
