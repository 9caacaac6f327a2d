/* Stand-in for RxFFmpeg's RxFFmpegProgress (not served): one progress event of an ffmpeg run. */
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    /** 0..100 */
    public int progress;
    /** Output time reached, in ms. */
    public long progressTime;

    public RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
