/* Stand-in for NiceVideoPlayer (not served): a player view over android.media.MediaPlayer and a TextureView. */
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;
    /** Reported (not kept as a state) once the video's size is known. */
    public static final int STATE_VIDEO_SIZE = 8;

    boolean mLoop;
    private final FrameLayout mContainer;
    private NiceVideoPlayerController mController;
    private MediaPlayer mMediaPlayer;
    private TextureView mTextureView;
    private Surface mSurface;
    private AudioManager mAudioManager;
    private String mUrl;
    private Map<String, String> mHeaders;
    private int mState = STATE_IDLE;
    private boolean mPauseWhenPrepared;
    private boolean mFullScreen;
    private int mVideoWidth, mVideoHeight;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(Color.BLACK);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, Map<String, String> headers) {
        if (mState != STATE_IDLE) releasePlayer();
        mUrl = url;
        mHeaders = headers;
    }

    public void setController(NiceVideoPlayerController controller) {
        if (mController != null) {
            mController.cancelUpdateProgressTimer();
            mContainer.removeView(mController);
        }
        mController = controller;
        controller.mNiceVideoPlayer = this;
        mContainer.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        // This stub never releases other players, so several instances can play at once. The
        // library registers the starting player as the current one with its
        // NiceVideoPlayerManager, which releases whichever player was playing before.
        if (mState != STATE_IDLE) return;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mp -> {
            setState(STATE_PREPARED);
            if (mMediaPlayer != mp || mState != STATE_PREPARED) return;
            if (mPauseWhenPrepared) {
                setState(STATE_PAUSED);
            } else {
                mp.start();
                setState(STATE_PLAYING);
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (width <= 0 || height <= 0) return;
            mVideoWidth = width;
            mVideoHeight = height;
            if (mTextureView != null) mTextureView.requestLayout();
            report(STATE_VIDEO_SIZE);
        });
        mMediaPlayer.setOnCompletionListener(mp -> {
            boolean timer = mController != null && mController.isUpdateProgressTimerRunning();
            setState(STATE_COMPLETED);
            if (mLoop && mMediaPlayer == mp && mState == STATE_COMPLETED) {
                mp.seekTo(0);
                mp.start();
                setState(STATE_PLAYING);
                if (timer && mController != null) mController.startUpdateProgressTimer();
            }
        });
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
        mMediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if (mState == STATE_PLAYING) setState(STATE_BUFFERING_PLAYING);
                else if (mState == STATE_PAUSED) setState(STATE_BUFFERING_PAUSED);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                if (mState == STATE_BUFFERING_PLAYING) setState(STATE_PLAYING);
                else if (mState == STATE_BUFFERING_PAUSED) setState(STATE_PAUSED);
            }
            return true;
        });
        mTextureView = new VideoTextureView(getContext());
        mTextureView.setSurfaceTextureListener(this);
        mContainer.addView(mTextureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        openMediaPlayer();
    }

    /** Prepares at once; the surface is attached whenever the TextureView provides one. */
    private void openMediaPlayer() {
        mPauseWhenPrepared = false;
        try {
            if (mUrl == null || mUrl.isEmpty()) throw new IllegalArgumentException("no video url");
            if (mUrl.contains("://") || mUrl.startsWith("content:")) {
                mMediaPlayer.setDataSource(getContext().getApplicationContext(), Uri.parse(mUrl), mHeaders);
            } else {
                mMediaPlayer.setDataSource(mUrl);
            }
            if (mSurface != null) mMediaPlayer.setSurface(mSurface);
            mState = STATE_PREPARING;
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w("NiceVideoPlayer", "cannot open " + mUrl + ": " + e);
            setState(STATE_ERROR);
        }
    }

    public void restart() {
        switch (mState) {
            case STATE_IDLE:
                start();
                break;
            case STATE_PREPARED:
            case STATE_PAUSED:
                mMediaPlayer.start();
                setState(STATE_PLAYING);
                break;
            case STATE_BUFFERING_PAUSED:
                mMediaPlayer.start();
                setState(STATE_BUFFERING_PLAYING);
                break;
            case STATE_PREPARING:
                mPauseWhenPrepared = false;
                break;
            case STATE_COMPLETED:
            case STATE_ERROR:
                mMediaPlayer.reset();
                openMediaPlayer();
                break;
        }
    }

    public void pause() {
        if (mState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        } else if (mState == STATE_BUFFERING_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_BUFFERING_PAUSED);
        } else if (mState == STATE_PREPARING) {
            mPauseWhenPrepared = true;
        }
    }

    public void release() {
        exitFullScreen();
        releasePlayer();
        if (mController != null) mController.cancelUpdateProgressTimer();
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mTextureView != null) {
            mContainer.removeView(mTextureView);
            mTextureView = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        mState = STATE_IDLE;
        mVideoWidth = mVideoHeight = 0;
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    public boolean isBufferingPlaying() {
        return mState == STATE_BUFFERING_PLAYING;
    }

    public long getCurrentPosition() {
        return hasMedia() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return hasMedia() ? mMediaPlayer.getDuration() : 0;
    }

    private boolean hasMedia() {
        return mMediaPlayer != null && mState >= STATE_PREPARED && mState <= STATE_COMPLETED;
    }

    public int getVolume() {
        return audio().getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume) {
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public int getMaxVolume() {
        return audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private AudioManager audio() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    /** Moves the picture and controller over the whole activity content. */
    public void enterFullScreen() {
        // This stub only moves the container and sets the full-screen window flag. The library's
        // enterFullScreen also hides the action bar and turns the activity to landscape.
        Activity activity = activity();
        if (mFullScreen || activity == null) return;
        removeView(mContainer);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFullScreen = true;
    }

    public boolean exitFullScreen() {
        if (!mFullScreen) return false;
        ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Activity activity = activity();
        if (activity != null) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFullScreen = false;
        return true;
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private void setState(int state) {
        mState = state;
        report(state);
    }

    private void report(int state) {
        if (mController != null) mController.onPlayStateChanged(state);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) mMediaPlayer.setSurface(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        try {
            if (mMediaPlayer != null) mMediaPlayer.setSurface(null);
        } catch (IllegalStateException ignored) {
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /** Keeps the video's aspect ratio inside the space it is given. */
    private class VideoTextureView extends TextureView {
        VideoTextureView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0) {
                float scale = Math.min((float) width / mVideoWidth, (float) height / mVideoHeight);
                setMeasuredDimension(Math.round(mVideoWidth * scale), Math.round(mVideoHeight * scale));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
