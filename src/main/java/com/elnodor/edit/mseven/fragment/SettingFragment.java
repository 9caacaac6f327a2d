/*
 * Settings screen showing a feed ad, a provider text line, and entries for qib_user, qib_private,
 * feedback and the notice switch. When the screen starts, the switch icon mirrors
 * TTAdManagerHolder.getNoticeState(). Each tap on the switch flips the stored state, swaps the
 * icon and shows a toast. One click handler serves all entries by switching on the clicked view's
 * id.
 */
package com.elnodor.edit.mseven.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnodor.edit.mseven.activity.FeedbackActivity;
import com.elnodor.edit.mseven.activity.PrivacyActivity;
import com.elnodor.edit.mseven.ad.AdFragment;
import com.elnodor.edit.mseven.ad.TTAdManagerHolder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import lucky.turntable.pro.R;

public class SettingFragment extends AdFragment {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(com.elnodor.edit.mseven.R.id.qib_user_notice)
    ImageView qib_user_notice;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(com.elnodor.edit.mseven.R.id.tv_provider)
    TextView tvProvider;

    /**
     * An empty provider hides the text line; any other value is shown as it stands.
     */
    private String provider = "粤ICP备2023106523号-40A";

    @Override
    protected int getLayoutId() {
        return com.elnodor.edit.mseven.R.layout.fragment_setting_ui;
    }

    @Override
    protected void init() {
        topBar.setTitle("我的").setTextColor(Color.WHITE);
        // Sets the icon from the stored state, so the screen matches that state before any tap.
        if (TTAdManagerHolder.getNoticeState()) {
            qib_user_notice.setImageResource(com.elnodor.edit.mseven.R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(com.elnodor.edit.mseven.R.mipmap.icon_set_notice_close);
        }
        if (TextUtils.isEmpty(provider)) {
            tvProvider.setVisibility(View.GONE);
        } else {
            tvProvider.setVisibility(View.VISIBLE);
            tvProvider.setText(provider);
        }
        showFeedAd(flFeed);
    }

    @OnClick({com.elnodor.edit.mseven.R.id.qib_advice, com.elnodor.edit.mseven.R.id.qib_private, com.elnodor.edit.mseven.R.id.qib_user, com.elnodor.edit.mseven.R.id.qib_user_notice})
    public void viewClick(View view) {
        switch (view.getId()) {
            case com.elnodor.edit.mseven.R.id.qib_user: {
                // Both rule entries open PrivacyActivity and differ only in the number passed: 1
                // here and 0 for qib_private.
                PrivacyActivity.showRule(getContext(), 1);
                break;
            }
            case com.elnodor.edit.mseven.R.id.qib_private: {
                PrivacyActivity.showRule(getContext(), 0);
                break;
            }
            case com.elnodor.edit.mseven.R.id.qib_advice: {
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            }
            case com.elnodor.edit.mseven.R.id.qib_user_notice: {
                // The icon and the stored state change together, based on the current value, so
                // each tap toggles exactly once; the toast reports the new state.
                if (TTAdManagerHolder.getNoticeState()) {
                    qib_user_notice.setImageResource(com.elnodor.edit.mseven.R.mipmap.icon_set_notice_close);
                    TTAdManagerHolder.updateNotice(false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(com.elnodor.edit.mseven.R.mipmap.icon_set_notice_open);
                    TTAdManagerHolder.updateNotice(true);
                    Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
        }
    }

}
