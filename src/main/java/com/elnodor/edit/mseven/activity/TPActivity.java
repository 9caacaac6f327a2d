/*
 * Casting screen: lists the media handed in under MODEL_LIST, shows the current item and casts it
 * to the connected device. With no device it opens the device dialog first and casts once connected.
 */
package com.elnodor.edit.mseven.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.edit.mseven.App;
import com.elnodor.edit.mseven.R;
import com.elnodor.edit.mseven.ad.AdActivity;
import com.elnodor.edit.mseven.entity.MediaModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.toupin.lib.screening.DLNAPlayer;
import com.toupin.lib.screening.listener.DLNAControlCallback;

import java.util.ArrayList;

public class TPActivity extends AdActivity {
    public static final String MODEL_LIST = "MODEL_LIST";
    public static final String TYPE = "TYPE";
    public static final String AUTO_PLAY = "AUTO_PLAY";

    protected final ArrayList<MediaModel> mList = new ArrayList<>();
    protected int mType;
    protected int mCurrent = 0;
    /**
     * Set when a cast waits for a device; connectSuccessful then casts the current item.
     */
    private boolean mPending = false;
    private ImageView ivPreview;
    private TextView tvCurrent;
    private BaseQuickAdapter<MediaModel, BaseViewHolder> mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_tp;
    }

    /**
     * Type used when the intent has no TYPE: 1 picture, 2 video, 3 audio.
     */
    protected int defaultType() {
        return DLNAPlayer.TYPE_IMAGE;
    }

    @Override
    protected void init() {
        mType = getIntent().getIntExtra(TYPE, defaultType());
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.setTitle(mType == DLNAPlayer.TYPE_VIDEO ? "视频投屏" : mType == DLNAPlayer.TYPE_AUDIO ? "音频投屏" : "图片投屏");

        ArrayList<MediaModel> list = getIntent().getParcelableArrayListExtra(MODEL_LIST);
        if (list != null) {
            mList.addAll(list);
        }
        ivPreview = findViewById(R.id.iv_preview);
        tvCurrent = findViewById(R.id.tv_current);
        ivPreview.setVisibility(mType == DLNAPlayer.TYPE_IMAGE ? View.VISIBLE : View.GONE);

        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<MediaModel, BaseViewHolder>(android.R.layout.simple_list_item_1, mList) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, MediaModel item) {
                boolean current = mList.indexOf(item) == mCurrent;
                holder.setText(android.R.id.text1, nameOf(item));
                holder.itemView.setBackgroundColor(current ? Color.parseColor("#FFE0B2") : Color.TRANSPARENT);
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> castAt(position));
        rvList.setAdapter(mAdapter);

        findViewById(R.id.btn_cast).setOnClickListener(v -> castAt(mCurrent));
        showCurrent();
        if (getIntent().getIntExtra(AUTO_PLAY, 0) == 1 && !mList.isEmpty()) {
            castAt(0);
        }
    }

    private static String nameOf(MediaModel model) {
        if (model.getName() != null && !model.getName().isEmpty()) {
            return model.getName();
        }
        String path = model.getPath() == null ? "" : model.getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Shows the current item (picture preview and name) and refreshes the list highlight.
     */
    protected void showCurrent() {
        if (mList.isEmpty()) {
            tvCurrent.setText("没有可投屏的内容");
        } else {
            MediaModel model = mList.get(mCurrent);
            tvCurrent.setText(nameOf(model));
            if (mType == DLNAPlayer.TYPE_IMAGE) {
                Glide.with(mActivity).load(model.getPath()).into(ivPreview);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Makes the item at position current and casts it, connecting first when no device is connected.
     */
    protected void castAt(int position) {
        if (position < 0 || position >= mList.size()) {
            showToast("没有可投屏的内容");
            return;
        }
        mCurrent = position;
        showCurrent();
        mPending = !hasDevice(this);
        if (!mPending) {
            cast(this, mList.get(position).getPath(), mType);
        }
    }

    @Override
    protected void connectSuccessful() {
        if (mPending) {
            castAt(mCurrent);
        }
    }

    /** true when a device is connected; otherwise says so and opens the device dialog. */
    static boolean hasDevice(AdActivity activity) {
        if (App.getContext().isConnected && App.getContext().dLNAPlayer != null) {
            return true;
        }
        activity.showToast("请先连接设备");
        activity.showConnectDialog();
        return false;
    }

    /**
     * Hands uri to the connected device's player and reports the outcome with a toast.
     */
    static void cast(AdActivity activity, String uri, int type) {
        App.getContext().dLNAPlayer.play(uri, type, new DLNAControlCallback() {
            @Override
            public void onSuccess() {
                activity.runOnUiThread(() -> activity.showToast("投屏成功"));
            }

            @Override
            public void onFailure(int code, String msg) {
                activity.runOnUiThread(() -> activity.showToast("投屏失败"));
            }
        });
    }
}
