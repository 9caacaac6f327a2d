/* Stand-in for NiceVideoPlayer's controller base (not served): receives the player's states and ticks progress. */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public abstract class NiceVideoPlayerController extends FrameLayout {
    /** Set by NiceVideoPlayer.setController. */
    protected NiceVideoPlayer mNiceVideoPlayer;
    private final Handler mTimerHandler = new Handler(Looper.getMainLooper());
    private boolean mTimerRunning;
    private final Runnable mTimerTick = new Runnable() {
        @Override
        public void run() {
            if (!mTimerRunning) return;
            updateProgress();
            mTimerHandler.postDelayed(this, 300);
        }
    };

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    protected abstract void updateProgress();

    /** -1 error, 2 prepared, 3 playing, 4 paused, 5/6 buffering playing/paused, 7 completed, 8 size known. */
    protected abstract void onPlayStateChanged(int playState);

    protected void startUpdateProgressTimer() {
        cancelUpdateProgressTimer();
        mTimerRunning = true;
        mTimerHandler.post(mTimerTick);
    }

    protected void cancelUpdateProgressTimer() {
        mTimerRunning = false;
        mTimerHandler.removeCallbacks(mTimerTick);
    }

    boolean isUpdateProgressTimerRunning() {
        return mTimerRunning;
    }
}
