/*
 * Plays one video whose path and title arrive as intent extras, inside a NiceVideoPlayer with a
 * TxVideoPlayerController under a titled top bar, and shows two banner ads. The companion
 * playVideo builds the intent, and init reads the same keys back; init closes the screen before
 * any player setup when the path is empty. The lifecycle hooks drive the same player view: onPause
 * pauses it, onDestroy releases it, and a back press first leaves full screen before normal back
 * handling runs.
 */
package com.elnodor.edit.mseven.activity

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.elnodor.edit.mseven.R
import com.elnodor.edit.mseven.ad.AdActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.xiao.nicevideoplayer.NiceVideoPlayer
import com.xiao.nicevideoplayer.TxVideoPlayerController
import org.jetbrains.anko.internals.AnkoInternals

class SimplePlayer : AdActivity() {

    /**
     * Source passed to the player; it stays "" only when init has already finished the activity.
     */
    private var mPath: String = ""
    private var title: String = ""
    override fun init() {


        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // A missing extra becomes "", so the single length check below covers both an absent and
        // an empty path.
        mPath = intent.getStringExtra(paramsVideo) ?: ""
        // Returning right after finish keeps the player from ever being set up with an empty
        // source.
        if (mPath.length == 0) {
            finish()
            return
        }
        title = intent.getStringExtra(paramsTitle) ?: ""


        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(title)


        //1.设置视频地址
        findViewById<NiceVideoPlayer>(R.id.video_player).setUp(mPath, null);


        //2.设置播放器的控制器
        val controller: TxVideoPlayerController = TxVideoPlayerController(this)
        // The controller's own title is left blank; the title is shown in the top bar instead.
        controller.setTitle("")
        findViewById<NiceVideoPlayer>(R.id.video_player).setController(controller);

        //3.播放器播放视频
        findViewById<NiceVideoPlayer>(R.id.video_player).start()
        showSecondPageAd_TwoBanner(findViewById<FrameLayout>(R.id.bannerView), findViewById<FrameLayout>(R.id.bannerView2))


    }

    override fun onPause() {
        super.onPause()
        findViewById<NiceVideoPlayer>(R.id.video_player).pause();
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_simple_play
    }

    companion object {

        /**
         * These keys are shared by playVideo, which writes them, and init, which reads them.
         */
        private const val paramsVideo: String = "VIDEO"
        private const val paramsTitle: String = "title"


        /**
         * A null context makes this a no-op; a null title or video reaches init as a missing extra
         * and falls back to "".
         */
        fun playVideo(
            context: Context?,
            title: String?,
            video: String?
        ) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, SimplePlayer::class.java, arrayOf(paramsTitle to title, paramsVideo to video))
            }
        }


    }

    override fun onDestroy() {
        val videoPlayer = findViewById<NiceVideoPlayer>(R.id.video_player)
        // The safe call tolerates a missing view, so release is skipped and super.onDestroy still
        // runs.
        videoPlayer?.release()
        super.onDestroy()
    }

    override fun doOnBackPressed() {
        val videoPlayer = findViewById<NiceVideoPlayer>(R.id.video_player)
        // In full screen, the first back press only leaves full screen; a second press reaches
        // super.doOnBackPressed.
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            findViewById<NiceVideoPlayer>(R.id.video_player)?.exitFullScreen()
            return
        }
        super.doOnBackPressed()
    }


}
