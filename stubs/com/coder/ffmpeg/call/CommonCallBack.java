/* Stand-in for FFmpegCommand's CommonCallBack (not served): callbacks of one ffmpeg run; all no-ops by default. */
package com.coder.ffmpeg.call;

public class CommonCallBack {
    public void onStart() {
    }

    /** progress 0..100; pts = output time reached, in ms. */
    public void onProgress(int progress, long pts) {
    }

    public void onCancel() {
    }

    public void onComplete() {
    }

    public void onError(int errorCode, String errorMsg) {
    }
}
