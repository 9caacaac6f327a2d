/* Stand-in for NiceVideoPlayer's TxVideoPlayerController (not served): title, play/pause, time and full-screen overlay. */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * This stub has no seek bar and no swipe gestures. The library's TxVideoPlayerController lets the
 * user seek with a bar or a horizontal swipe, and change volume and brightness with vertical
 * swipes.
 */
public class TxVideoPlayerController extends NiceVideoPlayerController implements View.OnClickListener {
    private final TextView mTitle;
    private final Button mStartPause;
    private final Button mFullScreen;
    private final TextView mTime;

    public TxVideoPlayerController(Context context) {
        super(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setPadding(pad, pad, pad, pad);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x80000000);
        mStartPause = new Button(context);
        mStartPause.setText("播放");
        mStartPause.setOnClickListener(this);
        bar.addView(mStartPause);
        mTime = new TextView(context);
        mTime.setTextColor(Color.WHITE);
        mTime.setPadding(pad, 0, pad, 0);
        mTime.setText("00:00/00:00");
        bar.addView(mTime, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mFullScreen = new Button(context);
        mFullScreen.setText("全屏");
        mFullScreen.setOnClickListener(this);
        bar.addView(mFullScreen);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (mNiceVideoPlayer == null) return;
        if (v == mStartPause) {
            if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {
                mNiceVideoPlayer.pause();
            } else {
                mNiceVideoPlayer.restart();
            }
        } else if (v == mFullScreen) {
            if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.exitFullScreen();
            } else {
                mNiceVideoPlayer.enterFullScreen();
            }
        }
    }

    @Override
    protected void updateProgress() {
        mTime.setText(NiceUtil.formatTime(mNiceVideoPlayer.getCurrentPosition()) + "/"
                + NiceUtil.formatTime(mNiceVideoPlayer.getDuration()));
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        switch (playState) {
            case NiceVideoPlayer.STATE_PREPARED:
                startUpdateProgressTimer();
                break;
            case NiceVideoPlayer.STATE_PLAYING:
            case NiceVideoPlayer.STATE_BUFFERING_PLAYING:
                mStartPause.setText("暂停");
                break;
            case NiceVideoPlayer.STATE_PAUSED:
            case NiceVideoPlayer.STATE_BUFFERING_PAUSED:
                mStartPause.setText("播放");
                break;
            case NiceVideoPlayer.STATE_COMPLETED:
                cancelUpdateProgressTimer();
                updateProgress();
                mStartPause.setText("播放");
                break;
            case NiceVideoPlayer.STATE_ERROR:
                cancelUpdateProgressTimer();
                mTime.setText("播放出错");
                mStartPause.setText("播放");
                break;
        }
    }
}
