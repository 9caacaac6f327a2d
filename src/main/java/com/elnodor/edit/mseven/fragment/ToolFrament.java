/*
 * Toolbox screen whose four buttons each open a different activity, but only after an ad. onClick
 * stores the tapped view's id in clickPos and requests the ad; fragmentAdClose later matches that
 * id to start CompassActivity, FlashlightActivity, RulerActivity or TainqiActivity.
 */
package com.elnodor.edit.mseven.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnodor.edit.mseven.activity.CompassActivity;
import com.elnodor.edit.mseven.activity.FlashlightActivity;
import com.elnodor.edit.mseven.activity.RulerActivity;
import com.elnodor.edit.mseven.activity.TainqiActivity;
import com.elnodor.edit.mseven.ad.AdFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import lucky.turntable.pro.R;

public class ToolFrament extends AdFragment {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;

    @Override
    protected int getLayoutId() {
        return com.elnodor.edit.mseven.R.layout.fragment_tool;
    }

    @Override
    protected void init() {
        topBar.setTitle("工具箱").setTextSize(QMUIDisplayHelper.dp2px(mContext, 20));
        showFeedAd(flFeed);
    }

    /**
     * Holds a raw view id, not an index; -1 means nothing is pending and matches none of the cases
     * below.
     */
    private int clickPos = -1;

    @OnClick({com.elnodor.edit.mseven.R.id.qib1, com.elnodor.edit.mseven.R.id.qib2,
            com.elnodor.edit.mseven.R.id.qib3, com.elnodor.edit.mseven.R.id.qib4})
    public void onClick(View view) {
        clickPos = view.getId();
        showVideoAd();
    }

    @Override
    protected void fragmentAdClose() {
        // Run through post on flFeed so the activity starts from the main thread after the close
        // callback has returned.
        flFeed.post(() -> {
            switch (clickPos) {
                case com.elnodor.edit.mseven.R.id.qib1:
                    startActivity(new Intent(mContext, CompassActivity.class));
                    break;
                case com.elnodor.edit.mseven.R.id.qib2:
                    startActivity(new Intent(mContext, FlashlightActivity.class));
                    break;
                case com.elnodor.edit.mseven.R.id.qib3:
                    startActivity(new Intent(mContext, RulerActivity.class));
                    break;
                case com.elnodor.edit.mseven.R.id.qib4:
                    startActivity(new Intent(mContext, TainqiActivity.class));
                    break;
            }
            // Cleared after every close, so an ad that closes without a fresh tap starts nothing.
            clickPos = -1;
        });
    }
}
