/*
 * Base of the screens that export their one video with one ffmpeg command (涂鸦, 美化/马赛克, 文字):
 * the output is a new MP4 in the app's video folder; success media-scans it, says so and closes
 * the screen, failure says so and stays.
 */
package com.elnodor.edit.mseven.activity.function

import com.elnodor.edit.mseven.App
import com.elnodor.edit.mseven.util.FileUtils
import com.elnodor.edit.mseven.util.MediaUtils
import io.microshow.rxffmpeg.RxFFmpegInvoke

abstract class FfmpegExportActivity : BaseFunctionActivity() {

    /** These screens need the single video (mVideo); a list alone finishes them. */
    override fun init() {
        super.init()
        if (mVideo.isEmpty()) finish()
    }

    /** Runs ffmpeg -y -i mVideo, then options, encoding H.264/AAC into the new MP4. */
    protected fun export(vararg options: String) {
        val outPath = App.getContext().videoPath + "/" + FileUtils.getRandomFileName() + ".mp4"
        val cmd = arrayOf(
            "ffmpeg", "-y", "-i", mVideo, *options,
            "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", outPath
        )
        RxFFmpegInvoke.getInstance().runCommandRxJava(cmd).subscribe(getRxFFmpegSubscriber(outPath))
    }

    override fun doVideoSuccess(savePath: String) {
        MediaUtils.refreshSystemMedia(mContext, savePath)
        showToast("导出成功")
        finish()
    }

    override fun doVideoFail(message: String?) {
        showToast("导出失败")
    }
}
