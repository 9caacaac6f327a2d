/*
 * Base screen for video editing: it reads one video path or a list of paths from the launching
 * intent, builds a top bar with back and complete buttons, and embeds a player whose state changes
 * drive the play button, a time label and overridable hooks. Pressing complete pauses playback,
 * then either exports right away or shows a video ad whose close callback runs the export.
 * Subclasses implement doExport and run FFmpeg work through the subscriber from
 * getRxFFmpegSubscriber, which feeds one shared progress dialog and reports to doVideoSuccess or
 * doVideoFail. Leaving the screen deletes the app's temp cache folder, disposes the subscriber and
 * releases the player.
 */
package com.elnodor.edit.mseven.activity.function

import VideoHandle.OnEditorListener

import android.annotation.SuppressLint
import android.app.Dialog
import android.media.MediaPlayer
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import com.elnodor.edit.mseven.App
import com.elnodor.edit.mseven.ad.AdActivity
import com.elnodor.edit.mseven.ad.AdConfig
import com.elnodor.edit.mseven.util.FileUtils
import com.elnodor.edit.mseven.util.MediaUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.xiao.nicevideoplayer.NiceUtil
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer
import com.xiao.nicevideoplayer.NiceVideoPlayer
import com.xiao.nicevideoplayer.NoneVideoPlayerController

import io.microshow.rxffmpeg.RxFFmpegSubscriber

import java.io.File

import lucky.turntable.pro.R

abstract class BaseFunctionActivity : AdActivity() {
    private var mTopBar: QMUITopBarLayout? = null
    private var mVideoPlayerView: NiceVideoFilterPlayer? = null
    private var mPlayBtn: QMUIAlphaImageButton? = null
    private var mVoiceBtn: QMUIAlphaImageButton? = null
    private var mTimeView: TextView? = null
    /**
     * Volume to restore when unmuting; set by playVideo from the player's volume at setup.
     */
    private var mCurrentVolume: Int = 0
    /**
     * Keeps only the most recently created subscriber, so onDestroy disposes that one alone; each
     * getRxFFmpegSubscriber call overwrites it.
     */
    private var mRxFFmpegSubscriber: RxFFmpegSubscriber? = null
    /**
     * At most one dialog exists at a time; null whenever it is hidden.
     */
    private var mProgressDialog: Dialog? = null
    /**
     * Assigned in init before any early return, so it is initialized even when the screen finishes
     * at once.
     */
    protected lateinit var mVideos: ArrayList<String>
    protected var mVideo = ""

    companion object {
        const val paramsVideo = "Video"
        const val paramsVideos = "Videos"
    }

    override fun init() {
        mVideo = intent.getStringExtra(paramsVideo) ?: ""
        mVideos = intent.getStringArrayListExtra(paramsVideos) ?: arrayListOf()
        // The screen continues when mVideo names an existing file or mVideos is non-empty; an
        // empty mVideo with a two-path list passes, while a missing file with an empty list
        // finishes.
        if (mVideo.isEmpty() || !File(mVideo).exists()) {
            if (mVideos.isEmpty()) {
                Toast.makeText(this, "视频有误或不存在！", Toast.LENGTH_SHORT).show()
                // The return skips top bar and player setup, so the player fields stay null.
                finish()
                return
            }
        }
        initTopBar()
        initVideoPlayerView()
    }

    private fun initTopBar() {
        mTopBar = findViewById(R.id.topBar)
        mTopBar?.addLeftBackImageButton()?.setOnClickListener { finish() }
        mTopBar?.addRightImageButton(
            com.elnodor.edit.mseven.R.mipmap.ic_complete,
            com.elnodor.edit.mseven.R.id.top_bar_right_image
        )
            ?.setOnClickListener {
                // A selected play button means playing (set on the playing states); performClick
                // runs its listener, which pauses before export.
                if (mPlayBtn?.isSelected == true) mPlayBtn?.performClick()
                // With ads enabled, the export is deferred to adCloseCallBack.
                if (AdConfig.adDisable) doExport() else showVideoAd()
            }
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // Posting to the view queue runs the export after the ad-close handling has returned.
        mTopBar?.post {
            doExport()
        }
    }

    /**
     * 视频导出
     */
    abstract fun doExport()

    /**
     * 播放视频
     */
    private fun initVideoPlayerView() {
        mVideoPlayerView = findViewById(R.id.video_player)
        mVoiceBtn = findViewById(com.elnodor.edit.mseven.R.id.qib_voice)
        mPlayBtn = findViewById(R.id.qib_play)
        mTimeView = findViewById(R.id.tv_time)
        mVideoPlayerView?.setController(object : NoneVideoPlayerController(this@BaseFunctionActivity) {
            override fun updateProgress() {
                mTimeView?.let {
                    @SuppressLint("SetTextI18n")
                    it.text =
                        NiceUtil.formatTime(mNiceVideoPlayer.currentPosition) + "/" +
                                NiceUtil.formatTime(mNiceVideoPlayer.duration)
                }
            }

            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    NiceVideoPlayer.STATE_ERROR, NiceVideoPlayer.STATE_COMPLETED -> {
                        cancelUpdateProgressTimer()
                        // When looping, the play button stays selected after completion.
                        if (!isLoop()) mPlayBtn?.isSelected = false
                        playCompleted()
                    }
                    NiceVideoPlayer.STATE_PREPARED -> {
                        // The progress timer starts only once the player is prepared and is
                        // cancelled on error or completion.
                        startUpdateProgressTimer()
                        loadTotalTime()
                    }
                    NiceVideoPlayer.STATE_PLAYING, NiceVideoPlayer.STATE_BUFFERING_PLAYING -> {
                        mPlayBtn?.isSelected = true
                        playStart()
                    }
                    NiceVideoPlayer.STATE_PAUSED, NiceVideoPlayer.STATE_BUFFERING_PAUSED -> {
                        mPlayBtn?.isSelected = false
                        playPause()
                    }
                    NiceVideoPlayer.STATE_VIDEO_SIZE -> {
                        loadVideoSize()
                    }
                }
            }
        })
        // Loop mode is set before playVideo calls setUpStart.
        mVideoPlayerView?.loop(isLoop())
        // When isPlay returns false, the voice and play listeners stay unattached until a subclass
        // calls playVideo itself.
        if (isPlay()) playVideo()
    }

    protected fun playVideo(path: String = mVideo) {
        mVideoPlayerView?.setUpStart(path)
        mCurrentVolume = mVideoPlayerView?.volume ?: 0
        // A reported volume of 0 counts as muted: the restore level becomes half the maximum, e.g.
        // max 15 gives 7 by integer division, and the voice button is marked selected.
        if (mCurrentVolume == 0) {
            mCurrentVolume = (mVideoPlayerView?.maxVolume ?: 0) / 2
            mVoiceBtn?.isSelected = true
        }
        // A selected voice button means muted; clicking toggles between 0 and mCurrentVolume.
        mVoiceBtn?.setOnClickListener {
            if (it.isSelected) {
                mVideoPlayerView?.volume = mCurrentVolume
                it.isSelected = false
            } else {
                mVideoPlayerView?.volume = 0
                it.isSelected = true
            }
        }
        mPlayBtn?.setOnClickListener {
            // Buffering while playing counts as playing, so a click then pauses instead of
            // restarting.
            if (mVideoPlayerView?.isPlaying == true || mVideoPlayerView?.isBufferingPlaying == true) {
                mVideoPlayerView?.pause()
            } else {
                mVideoPlayerView?.restart()
            }
        }
    }

    protected open fun isPlay(): Boolean {
        return true
    }

    protected open fun isLoop(): Boolean {
        return true
    }

    protected open fun loadVideoSize() {}
    protected open fun loadTotalTime() {}
    protected open fun playStart() {}
    protected open fun playPause() {}
    protected open fun playCompleted() {}

    /**
     * 获取命令回调
     */
    protected fun getRxFFmpegSubscriber(savePath: String): RxFFmpegSubscriber {
        // Progress events update or create the dialog; error, finish and cancel all close it, and
        // only finish passes savePath on to doVideoSuccess.
        mRxFFmpegSubscriber = object: RxFFmpegSubscriber() {
            @SuppressLint("SetTextI18n")
            override fun onProgress(progress: Int, progressTime: Long) {
                updateProgressDialog(progress)
            }

            override fun onError(message: String) {
                hideProgressDialog()
                doVideoFail(message)
            }

            override fun onFinish() {
                hideProgressDialog()
                doVideoSuccess(savePath)
            }

            override fun onCancel() {
                hideProgressDialog()
            }
        }
        return mRxFFmpegSubscriber as RxFFmpegSubscriber
    }

    /**
     * 视频操作成功回调
     */
    protected open fun doVideoSuccess(savePath: String) {}

    /**
     * 视频操作失败回调
     */
    protected open fun doVideoFail(message: String?) {}

    /**
     * 加载弹窗
     */
    protected fun showProgressDialog(title: String = "", progress: Int = 0) {
        // The old dialog is dismissed before being replaced so two never stack.
        if (mProgressDialog?.isShowing() == true) {
            mProgressDialog?.dismiss()
        }
        mProgressDialog = null
        mProgressDialog =
            Dialog(mContext, com.elnodor.edit.mseven.R.style.CustomDialog)
        mProgressDialog?.setContentView(com.elnodor.edit.mseven.R.layout.dialog_progress)
        // An empty title keeps the layout's own title text.
        if (title.isNotEmpty())mProgressDialog?.findViewById<TextView>(com.elnodor.edit.mseven.R.id.tv_dialog_title)?.text = title
        mProgressDialog?.findViewById<ProgressBar>(com.elnodor.edit.mseven.R.id.progress_bar_dialog)?.progress = progress
        mProgressDialog?.setCanceledOnTouchOutside(false)
        // The dialog cannot be cancelled by the user; only hideProgressDialog or a new
        // showProgressDialog closes it.
        mProgressDialog?.setCancelable(false)
        mProgressDialog?.show()
    }
    /**
     * If no dialog is showing, as on the first progress event, one is created with the default
     * title.
     */
    protected fun updateProgressDialog(progress: Int) {
        if (mProgressDialog?.isShowing() == true) {
            mProgressDialog?.findViewById<ProgressBar>(com.elnodor.edit.mseven.R.id.progress_bar_dialog)?.progress = progress
        } else showProgressDialog(progress=progress)
    }
    protected fun hideProgressDialog() {
        if (mProgressDialog?.isShowing() == true) {
            mProgressDialog?.dismiss()
        }
        // Clearing the reference makes the next update build a new dialog rather than reuse a
        // dismissed one.
        mProgressDialog = null
    }

    override fun onPause() {
        super.onPause()
        mVideoPlayerView?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Temp files made during edits are removed with the screen, whether or not an export
        // finished.
        FileUtils.deleteFolder(App.getContext().getCacheTempPath())
        mRxFFmpegSubscriber?.dispose()
        mVideoPlayerView?.release()
    }

    /**
     * For a plain VideoView, looping is done by seeking to 0 and starting again on completion.
     */
    protected open fun playVideo(videoView: VideoView, path: String?) {
        videoView.setVideoPath(path)
        //设置循环播放
        videoView.setOnCompletionListener(MediaPlayer.OnCompletionListener { //重新从0开始播放
            videoView.seekTo(0)
            videoView.start()
        })
        videoView.start()
    }

    /**
     * The returned listener moves its success and failure handling onto the UI thread with
     * runOnUiThread; success refreshes the media store for savePath, shows a toast and finishes
     * the screen.
     */
    protected open fun onEditorListener(savePath: String): OnEditorListener {
        return object : OnEditorListener {
            override fun onSuccess() {
                println("onSuccess: ")
                runOnUiThread {
                    hideLoading()
                    MediaUtils.refreshSystemMedia(mContext, savePath)
                    playVideo(savePath)
                    showToast("保存成功~")
                    finish()
                }
            }

            override fun onFailure() {
                println("onFailure: ")
                runOnUiThread {
                    hideLoading()
                    // Failure removes any media-store entries and the file at savePath so no
                    // partial output remains; the screen stays open for another try.
                    MediaUtils.deleteVideo(mContext, savePath)
                    MediaUtils.deletePicture(mContext, savePath)
                    FileUtils.deleteFile(savePath)
                    showToast("处理失败，可能格式不支持或已处理过！")
                }
            }

            /**
             * Progress is only printed, not shown in any dialog.
             */
            override fun onProgress(progress: Float) {
                println("progress: $progress")
            }
        }
    }

    /**
     * Same flow without playback on success; savePath is nullable here, but the !! calls throw if
     * it is null when a callback runs.
     */
    protected open fun onEditorListenerShowVideo(savePath: String?): OnEditorListener {
        return object : OnEditorListener {
            override fun onSuccess() {
                println("onSuccess: ")
                runOnUiThread {
                    hideLoading()
                    MediaUtils.refreshSystemMedia(mContext, savePath!!)
                    Toast.makeText(mContext, "保存成功~", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }

            override fun onFailure() {
                println("onFailure: ")
                runOnUiThread {
                    hideLoading()
                    MediaUtils.deleteVideo(mContext, savePath!!)
                    MediaUtils.deletePicture(mContext, savePath!!)
                    // Deletion uses FileUtils.delFile here rather than deleteFile as in
                    // onEditorListener.
                    FileUtils.delFile(savePath)
                    Toast.makeText(mContext, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onProgress(progress: Float) {
                println("progress: $progress")
            }
        }
    }
}
