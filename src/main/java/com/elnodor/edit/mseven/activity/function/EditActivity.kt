/*
 * Edits one video chosen elsewhere in the app: it trims the video to a range, overlays image and
 * text stickers, and can crop it to a rectangle, then exports the result. The MediaModel arrives
 * through the intent. initView sets up playback, the trim seek bar, the sticker grid and the three
 * tab checkboxes, which act as mutually exclusive panels tracked by currentCheckBox. Saving is a
 * chain of EpEditor jobs: save trims, step2 chooses mergeImage when stickers exist, and doCrop
 * runs last. Each stage passes its output path to the next and deletes intermediate files that are
 * not the source video.
 */
package com.elnodor.edit.mseven.activity.function

import VideoHandle.EpDraw
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import VideoHandle.OnEditorListener
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.edmodo.cropper.cropwindow.edge.Edge
import com.elnodor.edit.mseven.App
import com.elnodor.edit.mseven.R
import com.elnodor.edit.mseven.adapter.StickerAdapter
import com.elnodor.edit.mseven.entity.MediaModel
import com.elnodor.edit.mseven.util.FileUtils
import com.elnodor.edit.mseven.util.ImageUtils
import com.elnodor.edit.mseven.util.MediaUtils
import com.elnodor.edit.mseven.util.ThisUtils
import com.elnodor.edit.mseven.util.Utils
import com.elnodor.edit.mseven.view.TouchView
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import java.io.File
import java.io.FileOutputStream
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.activity_fun_edit.*
import org.jetbrains.anko.startActivity

/**
 * The screen state is shared across the export chain: mMediaModel supplies the source path and
 * size, and the visibility of crop_view decides whether doCrop runs a crop job.
 */
class EditActivity: BaseFunActivity() {
    companion object {
        const val paramMediaModel = "MediaModel"
        private const val paramFlag = "FLAG"
        /**
         * The context is nullable, so a null context starts nothing; flag and model travel as the
         * FLAG and MediaModel extras read back in init.
         */
        fun show(context: Context?, flag: Int, model: MediaModel?) {
            context?.startActivity<EditActivity>(paramFlag to flag, paramMediaModel to model)
        }
    }

    /**
     * Read from the intent in init and consumed once by initEdit, which maps it to the tab that
     * opens first.
     */
    private var flag = 0
    /**
     * x, y, w and h hold the crop rectangle in video pixels; doCrop fills them just before
     * building the crop job.
     */
    private var x = 0f
    private var y = 0f
    private var w = 0f
    private var h = 0f
    private var videoRotation = 0
    /**
     * The screen width caps horizontal dragging in addStickerText; the screen height also serves
     * as the off-screen y position the text panel slides from and back to.
     */
    private var windowWidth = 0
    internal var windowHeight = 0
    /**
     * This is only a starting value; initView replaces it with the pixel size of R.dimen.dp_100
     * before any sticker is created.
     */
    private var dp100 = 100
    private var progressDialog: AlertDialog? = null

    protected lateinit var mMediaModel: MediaModel
    /**
     * Playback position in milliseconds: the polling handler refreshes it, onPause stores it and
     * onResume seeks back to it.
     */
    internal var msec = 0

    /**
     * The one tab checkbox that is currently checked, or null when no panel is open; back presses
     * and tab switches both go through it.
     */
    internal var currentCheckBox: CheckBox? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_fun_edit
    }

    override fun init() {
        topBar.setTitle("贴纸")
        topBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })
        topBar.addRightImageButton(R.mipmap.ic_complete,R.id.top_bar_right_image).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                save()
            }
        })

        topBar.updateBottomSeparatorColor(Color.TRANSPARENT)

        ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) as? SwipeBackLayout)?.setEnableSwipeBack(false)
        val parcelableExtra = intent.getParcelableExtra<MediaModel>(paramMediaModel)
        // If the extra is missing, the activity shows a toast and finishes without calling
        // initView, so mMediaModel stays unset.
        if (parcelableExtra != null) {
            mMediaModel = parcelableExtra
            flag = intent.getIntExtra(paramFlag, flag)
            // durationV is compared in milliseconds, so a video longer than 60000 ms only gets a
            // warning dialog; editing goes on as normal.
            if (mMediaModel.durationV > 60000) {
                QMUIDialog.MessageDialogBuilder(this@EditActivity)
                        .setMessage("视频时长大于一分钟处理时间会有点久哦，建议裁剪时长或者选择小于1分钟的视频！")
                        .addAction("知道了",
                                object : QMUIDialogAction.ActionListener {
                                    override fun onClick(dialog: QMUIDialog, index: Int) {
                                        dialog.dismiss()
                                    }

                                }).show()
            }
            // initView runs only after mMediaModel and flag are set, because it reads both of
            // them.
            initView()
        } else {
            Toast.makeText(this@EditActivity, "视频有误！", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun initView() {
        // The dimension resource is converted to whole pixels, so every image sticker is a square
        // of this size.
        dp100 = resources.getDimension(R.dimen.dp_100).toInt()
        windowHeight = QMUIDisplayHelper.getScreenHeight(this)
        windowWidth = QMUIDisplayHelper.getScreenWidth(this)
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(mMediaModel.getPath())
        // The !! throws if the retriever returns no rotation entry for the file.
        videoRotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)!!.toInt()

        initMediaPlayer()

        tv_total_time.text = " / ${mMediaModel.getDuration()}"
        video_crop_seek_bar.setVideoUri(Uri.parse(mMediaModel.getPath()))
        video_crop_seek_bar.setCropMaxInterval(mMediaModel.getDurationV())
        // The seek bar positions are compared with durationV, so they are in milliseconds; save
        // later reads the same two positions to build the trim.
        video_crop_seek_bar.setOnSectionChange { _, _ ->
            val start = video_crop_seek_bar.leftSlideSecond
            val end = video_crop_seek_bar.rightSlideSecond
            // 选中范围在原视频时长内
            if(start < mMediaModel.getDurationV() && end > 0 && end <= mMediaModel.getDurationV()){
                tv_start_time.text = ThisUtils.updateTime2(start)
                tv_end_time.text = ThisUtils.updateTime2(end)
            }
        }

        val stickerAdapter = StickerAdapter(ThisUtils.getWatermark2())
        // Picking a sticker adds it at the center and then unchecks tab5, which runs the tab5
        // listener and slides the sticker panel away.
        stickerAdapter.setOnItemClickListener { _, _, position ->
            this@EditActivity.addSticker(stickerAdapter.getItem(position))
            cb_edit_tab5.isChecked = false
        }
        recycler_edit_sticker.layoutManager = GridLayoutManager(this,4)
        recycler_edit_sticker.adapter = stickerAdapter

        initTabListener()

        initEdit()
    }

    private fun initMediaPlayer() {
        try {
            video_view.setVideoPath(mMediaModel.getPath())
            // This local flag makes the listener ignore any later prepare callback, so sizing, the
            // blank crop bitmap and the start of playback happen only once.
            var isPrepared = false
            video_view.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                override fun onPrepared(mp: MediaPlayer) {
                    if (isPrepared) return
                    mMediaModel.setWidth(mp.videoWidth)
                    mMediaModel.setHeight(mp.videoHeight)
                    val layoutParams = fl_video_container.layoutParams
                    // The container is fitted inside fl_video while keeping the video aspect
                    // ratio. Example: a 1920x1080 video gives a ratio of 1.78; in a 1080x1500
                    // frame with a ratio of 0.72, the width wins, so the container becomes 1080 by
                    // 607.
                    val ratio = mp.videoWidth.toFloat() / mp.videoHeight
                    if (ratio > fl_video.width.toFloat() / fl_video.height) {
                        layoutParams.width = fl_video.width
                        layoutParams.height = (fl_video.width / ratio).toInt()
                    } else {
                        layoutParams.width = (ratio * fl_video.height).toInt()
                        layoutParams.height = fl_video.height
                    }
                    fl_video_container.layoutParams = layoutParams
                    // The transparent bitmap gives crop_view the same pixel size as the displayed
                    // video, so its crop edges can be scaled straight to video pixels in doCrop.
                    crop_view.setImageBitmap(
                            Bitmap.createBitmap(
                                    layoutParams.width,
                                    layoutParams.height,
                                    Bitmap.Config.ARGB_8888
                            )
                    )
                    video_view.start()
                    // Polling starts only after playback begins, because handleMessage stops as
                    // soon as the video is not playing.
                    mHandler.start()
                    isPrepared = true
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun initTabListener() {
        // Each tab listener follows the same pattern. Checking a tab first unchecks the previous
        // one, whose own listener hides its panel and sets currentCheckBox to null; the assignment
        // then stores the new box. Unchecking a tab clears currentCheckBox.
        cb_edit_tab1.setOnCheckedChangeListener { _, isChecked ->
            currentCheckBox = if (isChecked) {
                // The nested listener runs synchronously during this call, so its null is
                // overwritten by the value this branch returns.
                currentCheckBox?.isChecked = false
                crop_view.visibility = View.VISIBLE
                cb_edit_tab1
            } else {
                // Hiding crop_view also cancels the crop, because doCrop only crops while
                // crop_view is visible.
                crop_view.visibility = View.GONE
                null
            }
        }
        cb_edit_tab4.setOnCheckedChangeListener { _, isChecked ->
            currentCheckBox = if (isChecked) {
                currentCheckBox?.isChecked = false
                // The panel is placed at screen height before it becomes visible, so the 200 ms
                // animation slides it up to y = 0 and does not jump.
                rl_text.y = windowHeight.toFloat()
                rl_text.visibility = View.VISIBLE
                // Opening the text or sticker panel hides crop_view, so any crop set earlier is
                // dropped from the export.
                crop_view.visibility = View.GONE
                startAnim(rl_text.y, 0f, null)
                cb_edit_tab4
            } else {
                // The panel is hidden only in onAnimationEnd, so it stays visible while it slides
                // down to screen height.
                Utils.hideKeyBoard(this@EditActivity)
                startAnim(0f, windowHeight.toFloat(), object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        rl_text.visibility = View.GONE
                    }
                })
                null
            }
        }
        cb_edit_tab5.setOnCheckedChangeListener { _, isChecked ->
            currentCheckBox = if (isChecked) {
                currentCheckBox?.isChecked = false
                ll_sticker.startAnimation(AnimationUtils.loadAnimation(this@EditActivity, R.anim.down_in))
                ll_sticker.visibility = View.VISIBLE
                crop_view.visibility = View.GONE
                cb_edit_tab5
            } else {
                hideTabLayout(ll_sticker)
                null
            }
        }
        ib_text_close.setOnClickListener { cb_edit_tab4.isChecked = false }
        // The tab is closed before the check, so the sticker is built from tv_tag_text while its
        // text is still present; addStickerText then clears the input.
        ib_text_sure.setOnClickListener {
            cb_edit_tab4.isChecked = false
            if (tv_tag_text.length() > 0) {
                addStickerText()
            }
        }

        et_edit_text.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(etNotice: Editable?) {
                // The preview TextView mirrors the input on every edit, and addStickerText later
                // draws this view into the sticker bitmap.
                tv_tag_text.text = et_edit_text.text
            }
        })

        ib_sticker_close.setOnClickListener { cb_edit_tab5.isChecked = false }
        ib_sticker_sure.setOnClickListener {
            cb_edit_tab5.isChecked = false
        }
    }

    /**
     * Returns early if the view is null or already hidden, so a second call does not play the exit
     * animation again.
     */
    private fun hideTabLayout(layout: View?) {
        if (layout?.visibility != View.VISIBLE){
            return
        }
        layout.clearAnimation()
        layout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.down_out))
        // The 150 ms delay lets the down_out animation play before the view is set to GONE.
        layout.postDelayed(object : Runnable{override fun run() {
            layout.clearAnimation()
            layout.visibility = View.GONE
        }}, 150L)
    }
    /**
     * The animation always moves rl_text along the y axis, whatever the caller does; the optional
     * listener lets the closing path hide the panel when the animation ends.
     */
    internal fun startAnim(start: Float, end: Float, listenerAdapter: AnimatorListenerAdapter?) {
        ValueAnimator.ofFloat(start, end).setDuration(200).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                rl_text.y = value
            }
            listenerAdapter?.let { addListener(it) }
        }.start()
    }

    /**
     * Polls the playback position on the main looper every 50 ms while the video plays. The chain
     * ends by itself when the video stops playing, and onResume or onPrepared restarts it through
     * start().
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        private val runnable = object : Runnable {
            override fun run() {
                start()
            }
        }

        fun start() {
            sendEmptyMessage(0)
        }

        override fun handleMessage(msg: Message) {
            // Returning here without posting is the only way the polling loop stops.
            if (!video_view.isPlaying) return
            this@EditActivity.msec = video_view.currentPosition
            tv_play_time.text = ThisUtils.updateTime2(msec.toLong())
            // The runnable calls start(), which sends message 0 and comes back into handleMessage,
            // so each tick schedules the next one.
            postDelayed(runnable, 50)
        }

    }

    /**
     * Each sticker is a separate TouchView added to rl_sticker, and step2 later uses the child
     * count of rl_sticker to decide whether a merge is needed.
     */
    private fun addSticker(icon: Int){
        //创建贴纸TouchView
        val touchView = TouchView(this)
        //设置背景
        touchView.setBackgroundResource(icon)
        //设置贴纸大小100dp
        val layoutParams = RelativeLayout.LayoutParams(dp100, dp100)
        //设置对齐方式：居中对齐
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        // The Y limit set below stops half a sticker height above the bottom of the screen. For
        // example, a screen height of 2340 and a dp100 of 300 give a limit of 2190. Crossing a
        // limit turns tv_delete red.
        touchView.layoutParams = layoutParams
        //设置贴纸范围：当前屏幕可见大小
        touchView.setLimitsX(0, QMUIDisplayHelper.getScreenWidth(this))
        //设置贴纸范围：当前屏幕可见大小减去半个删除图标的高度，贴纸只能在删除图标上方拖动
        touchView.setLimitsY(0, windowHeight - dp100 / 2)
        //设置贴纸边界事件：文本按钮颜色变化
        touchView.setOnLimitsListener(object : TouchView.OnLimitsListener {
            override fun OnOutLimits(x: Float, y: Float) {
                tv_delete.setTextColor(Color.RED)
            }

            override fun OnInnerLimits(x: Float, y: Float) {
                tv_delete.setTextColor(Color.WHITE)
            }
        })
        //移动或点击贴纸事件：如果正在移动，则显示删除图标，当贴纸的位置在删除图标所处的范围,则删除贴纸
        touchView.setOnTouchListener(object : TouchView.OnTouchListener {
            override fun onDown(v: TouchView, event: MotionEvent) {
                tv_delete.visibility = View.VISIBLE
            }

            override fun onMove(v: TouchView, event: MotionEvent) {

            }

            override fun onUp(v: TouchView, event: MotionEvent) {
                tv_delete.visibility = View.GONE
                // A sticker released while past its limits is removed, so dragging it down onto
                // the delete label deletes it.
                if (v.isOutLimits()) {
                    rl_sticker.removeView(v)
                }
            }
        })
        //将贴纸展示到父控件
        rl_sticker.addView(touchView)
    }

    /**
     * Turns the current preview text into an image sticker that behaves like addSticker. It is
     * sized to the measured size of tv_tag_text and uses a snapshot of that view as its
     * background.
     */
    private fun addStickerText(){
        //创建贴纸TouchView
        val touchView = TouchView(applicationContext)
        //设置贴纸大小：文本View的宽高
        val viewWidth = tv_tag_text.width
        val viewHeight = tv_tag_text.height
        val layoutParams = RelativeLayout.LayoutParams(viewWidth, viewHeight)
        //设置对齐方式：居中对齐
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        touchView.layoutParams = layoutParams

        //设置背景：获取文本View的图片设置为TouchView的背景
        val bitmap = Bitmap.createBitmap(tv_tag_text.width, tv_tag_text.height, Bitmap.Config.ARGB_8888)
        // The view is drawn into an ARGB bitmap of its own size, so the sticker shows the text
        // exactly as it was rendered, including transparency.
        tv_tag_text.draw(Canvas(bitmap))
        touchView.background = BitmapDrawable(bitmap)

        //设置贴纸范围：当前屏幕可见大小
        touchView.setLimitsX(0, windowWidth)
        //设置贴纸范围：当前屏幕可见大小减去半个删除图标的高度，贴纸只能在删除图标上方拖动
        touchView.setLimitsY(0, windowHeight - dp100 / 2)
        //设置贴纸边界事件：文本按钮颜色变化
        touchView.setOnLimitsListener(object : TouchView.OnLimitsListener {
            override fun OnOutLimits(x: Float, y: Float) {
                tv_delete.setTextColor(Color.RED)
            }

            override fun OnInnerLimits(x: Float, y: Float) {
                tv_delete.setTextColor(Color.WHITE)
            }
        })
        //移动或点击贴纸事件：如果正在移动，则显示删除图标，当贴纸的位置在删除图标所处的范围,则删除贴纸
        touchView.setOnTouchListener(object : TouchView.OnTouchListener {
            override fun onDown(v: TouchView, event: MotionEvent) {
                tv_delete.visibility = View.VISIBLE
            }

            override fun onMove(v: TouchView, event: MotionEvent) {

            }

            override fun onUp(v: TouchView, event: MotionEvent) {
                tv_delete.visibility = View.GONE
                if (v.isOutLimits()) {
                    rl_sticker.removeView(v)
                }
            }
        })
        //将贴纸展示到父控件
        rl_sticker.addView(touchView)
        //清空文本
        et_edit_text.setText("")
    }

    private fun initEdit() {
        // Any other flag value leaves every tab unchecked; checking a box here runs the listeners
        // from initTabListener, which opens the matching panel.
        when (flag) {
            3 -> cb_edit_tab4.isChecked = true
            4 -> cb_edit_tab5.isChecked = true
            7 -> cb_edit_tab1.isChecked = true
        }
    }


    /**
     * First stage of the export. It shows the blocking dialog, trims the source to the seek bar
     * range with EpEditor, and on success hands the trimmed file to step2. On failure it deletes
     * the partial output and closes the dialog.
     */
    override fun save() {
        showProgressDialog()

        var path = mMediaModel.getPath()
        //裁剪视频
        val video = EpVideo(path)
        // The slider positions are divided by 1000, so clip receives seconds: positions of 2000
        // and 7000 give a start of 2.0 and a length of 5.0.
        val startSec = video_crop_seek_bar.leftSlideSecond/1000f
        val endSec = video_crop_seek_bar.rightSlideSecond/1000f
        video.clip(startSec, endSec-startSec)

        // Every stage writes to a new random file name under the app video path, so no stage
        // overwrites its own input.
        val outputPath = App.getContext().videoPath + "/video_" + FileUtils.getRandomFileName() + ".mp4"
        System.out.println("save: $outputPath")
        EpEditor.exec(video, EpEditor.OutputOption(outputPath), object : OnEditorListener {
            override fun onSuccess() {
                println("cutTime---onSuccess()")
                this@EditActivity.runOnUiThread {
                    // The trimmed file replaces the source path from here on, which lets later
                    // stages delete it as an intermediate.
                    path = outputPath
                    step2(path)
                }
            }
            override fun onFailure() {
                println("cutTime---onFailed()")
                FileUtils.delFile(outputPath)
                this@EditActivity.runOnUiThread {
                    closeProgressDialog()
                    Toast.makeText(this@EditActivity, "视频导出失败！", Toast.LENGTH_SHORT).show()
                }
            }
            override fun onProgress(process: Float) {
                println("cutTime---progress(): $process")
            }
        })
    }


    override fun doSave() {
        TODO("Not yet implemented")
    }

    /**
     * Skips the merge stage when no sticker was added, so the video goes straight to doCrop.
     */
    internal fun step2(path: String) {
        if (rl_sticker.childCount > 0) {
            mergeImage(path)
        } else {
            doCrop(path)
        }
    }

    private fun mergeImage(path: String) {
        //合并图片
        thread {
            // The sticker layer is captured and scaled on a worker thread; only the EpEditor job
            // is started back on the UI thread.
            val viewBitmap = ImageUtils.getViewBitmap(rl_sticker)
            val matrix = Matrix()
            //目标缩放大小：视频宽高
            val scaleW = mMediaModel.getWidth() * 1f
            val scaleH = mMediaModel.getHeight() * 1f
            // The layer is scaled to the video size on each axis separately. For example, a
            // 1080x607 layer over a 1920x1080 video is scaled by about 1.78 both ways.
            matrix.postScale(scaleW / viewBitmap.width, scaleH / viewBitmap.height)
            //创建指定宽高的Bitmap
            val bitmap: Bitmap = Bitmap.createBitmap(
                viewBitmap,
                0,
                0,
                viewBitmap.width,
                viewBitmap.height,
                matrix,
                true
            )
            println("${bitmap.width}x${bitmap.height}")
            //生成图片绝对路径
            val imagePath: String = App.getContext().cacheTempPath + "/" + System.currentTimeMillis() + ".png"
            val file = File(imagePath) //指定文件所在目录以及读取文件名
            //保存到文件
            val outStream = FileOutputStream(file)
            // PNG keeps the alpha channel, so the areas without stickers stay transparent over the
            // video.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream)
            outStream.close()
            println(imagePath)

            this@EditActivity.runOnUiThread(object : Runnable {
                override fun run() {
                    // The overlay is placed at 0,0 with the full video width and height, matching
                    // the scaled bitmap, so each sticker lands where it appeared on screen.
                    val video = EpVideo(path)
                    //在视频上叠加贴纸图片，覆盖整个视频画面
                    video.addDraw(
                        EpDraw(
                            imagePath,
                            0,
                            0,
                            mMediaModel.width,
                            mMediaModel.height,
                            false
                        )
                    )

                    //output option
                    val outputPath =
                        App.getContext().videoPath + "/video_" + FileUtils.getRandomFileName() + ".mp4"
                    EpEditor.exec(video, EpEditor.OutputOption(outputPath), object : OnEditorListener {
                        override fun onSuccess() {
                            println("mergeImage---onSuccess()")
                            // The input is deleted only if it is an intermediate file; the user's
                            // source video at mMediaModel.getPath() is kept.
                            if(path!=mMediaModel.getPath()){
                                FileUtils.delFile(path)
                            }
                            this@EditActivity.runOnUiThread { doCrop(outputPath) }
                        }
                        override fun onFailure() {
                            println("mergeImage---onFailed()")
                            FileUtils.delFile(outputPath)
                            this@EditActivity.runOnUiThread {
                                closeProgressDialog()
                                Toast.makeText(this@EditActivity, "视频导出失败！", Toast.LENGTH_SHORT).show()
                            }
                        }
                        override fun onProgress(process: Float) {
                            println("mergeImage---progress(): $process")
                        }
                    })
                }
            })
        }
    }


    /**
     * Last stage of the export. While crop_view is visible it scales the crop window edges to
     * video pixels and runs a crop job; otherwise it publishes the input as it is. Both paths
     * close the dialog, refresh the media store and finish the activity.
     */
    internal fun doCrop(path: String) {
        //裁剪视频
        if (crop_view.visibility == View.VISIBLE) {
            // Edges in crop_view pixels are scaled to video pixels. For example, with a 1920-wide
            // video, a 1080-wide crop_view and a left edge at 270, x becomes 480; w is the scaled
            // right edge minus x.
            x = (mMediaModel.getWidth() * Edge.LEFT.getCoordinate() / crop_view.width)
            y = (mMediaModel.getHeight() * Edge.TOP.getCoordinate() / crop_view.height)
            w =
                (mMediaModel.getWidth() * Edge.RIGHT.getCoordinate() / crop_view.width) - x
            h =
                (mMediaModel.getHeight() * Edge.BOTTOM.getCoordinate() / crop_view.height) - y

            val video = EpVideo(path)
            //crop
            video.crop(w, h, x, y)
            val outputPath = App.getContext().videoPath + "/video_" + FileUtils.getRandomFileName() + ".mp4"

            println("doCrop_path=$path")
            println("doCrop_outputPath=$outputPath")
            // The job is started on the UI thread, as in the other stages, and its callbacks also
            // switch back to the UI thread before they touch views.
            this@EditActivity.runOnUiThread {
                EpEditor.exec(video, EpEditor.OutputOption(outputPath), object : OnEditorListener {
                    override fun onSuccess() {
                        println("doCrop---onSuccess()")
                        if(path!=mMediaModel.getPath()){
                            FileUtils.delFile(path)
                        }
                        this@EditActivity.runOnUiThread {
                            closeProgressDialog()
                            MediaUtils.refreshSystemMedia(this@EditActivity,outputPath)
                            Toast.makeText(this@EditActivity, "导出成功~", Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    }

                    override fun onFailure() {
                        println("doCrop---onFailed()")
                        FileUtils.delFile(outputPath)
                        FileUtils.delFile(path)
                        this@EditActivity.runOnUiThread {
                            closeProgressDialog()
                            Toast.makeText(this@EditActivity, "视频导出失败！", Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onProgress(process: Float) {
                        println("doCrop---progress(): $process")
                    }
                })
            }
        } else {
            // With no crop, the file from the previous stage becomes the final export, so it is
            // not deleted here.
            closeProgressDialog()

            MediaUtils.refreshSystemMedia(this,path)
            Toast.makeText(this@EditActivity, "导出成功~", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * The dialog is built once, cannot be cancelled, and is reused for later saves; every path
     * that ends an export calls closeProgressDialog.
     */
    override fun showProgressDialog() {
        if (progressDialog == null) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            builder.setCancelable(false)
            builder.setView(View.inflate(this, R.layout.dialog_edit_video, null))
            progressDialog = builder.create()
        }
        progressDialog?.show()
    }

    /**
     * Any exception thrown by dismiss is caught and printed, so a failure during teardown does not
     * crash the export callback.
     */
    fun closeProgressDialog(): Unit {
        try {
            progressDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Resumes from the position saved in onPause and restarts the polling loop, which had stopped
     * once playback paused.
     */
    override fun onResume() {
        super.onResume()
        video_view.seekTo(msec)
        video_view.start()
        mHandler.start()
    }

    override fun onPause() {
        // The position is saved before pausing, so onResume can seek back to the same frame.
        msec = video_view.currentPosition
        if (video_view.isPlaying)
            video_view.pause()
        super.onPause()
    }

    override fun doOnBackPressed() {
        // If a panel is open, back unchecks its tab, which closes the panel through its listener;
        // only when no panel is open does the default back handling run.
        currentCheckBox?.let { it.isChecked = false } ?: super.doOnBackPressed()
    }

    override fun isStatusTextBlack(): Boolean = false
}
