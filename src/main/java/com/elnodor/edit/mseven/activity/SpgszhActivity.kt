/*
 * Converts a batch of chosen videos one at a time to the container picked from a popup list, using
 * FFmpeg. show passes the list under "paths", and init reads it, wires the buttons and builds the
 * popup. Tapping convert shows a video ad, and the conversion starts only in adCloseCallBack,
 * after a storage permission request. change converts the item at onCompletenum on a coroutine.
 * Its callback then advances that shared index on completion, scans the item's output and either
 * starts the next item or, after the last one, shows the save path.
 */
package com.elnodor.edit.mseven.activity

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.coder.ffmpeg.call.CommonCallBack
import com.coder.ffmpeg.jni.FFmpegCommand
import com.coder.ffmpeg.utils.FFmpegUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.elnodor.edit.mseven.App
import com.elnodor.edit.mseven.R
import com.elnodor.edit.mseven.ad.AdActivity
import com.elnodor.edit.mseven.entity.MediaModel
import com.elnodor.edit.mseven.util.FileUtils
import com.elnodor.edit.mseven.util.MediaUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.internals.AnkoInternals
import java.text.SimpleDateFormat
import java.util.Collections

class SpgszhActivity : AdActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_spgszh
    }

    private var mNormalPopup: QMUIPopup? = null

    /**
     * Shared cursor: change reads the video at this index, onComplete and onError advance it, and
     * onGranted resets it to 0 before each batch.
     */
    private var onCompletenum = 0

    var list: ArrayList<MediaModel> = arrayListOf()

    /**
     * The adapter is built from a copy of this array in the same order, so the clicked position i
     * indexes it directly.
     */
    val listItems = arrayOf("MP4", "M4V", "MOV", "MKV", "MPEG", "AVI", "FLV")

    var name: String? = FileUtils.getRandomFileName()
    var nametype = "MP4"

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("格式转换")

        // show always stores the list under "paths"; the !! throws if the activity is started
        // without that extra.
        list = (intent.getParcelableArrayListExtra<MediaModel>("paths"))!!

        initlister()


        val countLabel = findViewById<QMUIAlphaTextView>(R.id.qib_audionum)
        countLabel.setText("已选择" + list.size + "个视频")
        showSecondPageAd_TwoBanner(findViewById<FrameLayout>(R.id.bannerView), findViewById<FrameLayout>(R.id.bannerView2))

    }

    private fun initlister() {


        val countLabel: QMUIAlphaTextView = findViewById<QMUIAlphaTextView>(R.id.qib_audionum)
        countLabel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {


            }
        })


        findViewById<TextView>(R.id.qib_zh).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // No conversion happens here; adCloseCallBack starts it once the ad closes.
                showVideoAd()
            }

        })

        findViewById<QMUIAlphaTextView>(R.id.qib_gs).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The safe call skips the tap if the popup has not been built yet; initlister
                // builds it at startup.
                mNormalPopup?.show(findViewById<QMUIAlphaTextView>(R.id.qib_gs))
            }
        })

        val items: MutableList<String> = ArrayList<String>()
        // The spread operator copies the fixed array into the mutable list that ArrayAdapter
        // takes.
        Collections.addAll(items, *listItems)

        val adapter: ArrayAdapter<String> = ArrayAdapter<String>(mActivity, R.layout.simple_list_item, items)
        // This listener and the adapter go to the list popup built just below, which is also shown
        // at once when initlister runs.
        val onItemClickListener: AdapterView.OnItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                adapterView: AdapterView<*>?,
                view: View?,
                i: Int,
                l: Long
            ) {
                // The label text becomes the output extension in change; picking position 2 sets
                // "MOV", so the output name ends in ".MOV".
                findViewById<QMUIAlphaTextView>(R.id.qib_gs).text = listItems[i]
                mNormalPopup?.dismiss()
            }

        }

        //创建QMUIPopup
        mNormalPopup = QMUIPopups.listPopup(
            mActivity, QMUIDisplayHelper.dp2px(mActivity, 97),
            QMUIDisplayHelper.dp2px(mActivity, 300), adapter, onItemClickListener
        )
            .animStyle(3)
            .preferredDirection(0)
            .shadow(true)
            .offsetYIfTop(QMUIDisplayHelper.dp2px(mActivity, 15))
            .skinManager(QMUISkinManager.defaultInstance(mActivity))
            .onDismiss(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {

                }
            })
            .show(findViewById<QMUIAlphaTextView>(R.id.qib_gs))


    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // Posting to the top bar queues the permission request on the UI thread after the ad-close
        // handling returns.
        findViewById<QMUITopBarLayout>(R.id.topBar).post {
            XXPermissions.with(this)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(object : OnPermissionCallback {

                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {

                        // The loading dialog appears only when every permission was granted, but
                        // the cursor reset and change() run for any grant.
                        if (all) {
                            showLoading("转码中")


                        }
                        onCompletenum = 0

                        change()
                    }

                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {

                    }

                })
        }

    }

    fun change() {
        // 获取当前系统时间
        val dateFormat = SimpleDateFormat("yyyy.MM.dd - HH:mm")
        val dateStr = dateFormat.format(System.currentTimeMillis())

        //使用协程
        GlobalScope.launch {
            // A random name per item, so each video of a batch keeps its own output.
            var targetPath = App.getContext().videoPath + "/" + "转换" + FileUtils.getRandomFileName() + "." + findViewById<QMUIAlphaTextView>(R.id.qib_gs).text
            var cmd = FFmpegUtils.transformVideo(list.get(onCompletenum).path, targetPath)
            // The callback captures this item's targetPath, which is used for the media scan and
            // the path display once the batch ends.
            FFmpegCommand.runCmd(cmd, callback("视频转码完成", targetPath))
            Log.d("Tag", "targetPath=" + targetPath)
        }


    }

    private fun callback(msg: String, targetPath: String): CommonCallBack {
        return object : CommonCallBack() {
            override fun onCancel() {
                Log.d("FFmpegCmd", "Cancel")
            }

            override fun onComplete() {
                Log.d("FFmpegCmd", "onComplete")
                // The cursor is incremented before the check; with 3 videos it becomes 1 after the
                // first success, 1 != 3, so change() converts list[1], and after the third success
                // 3 == 3 ends the batch.
                onCompletenum++
                runOnUiThread {
                    // Each item's output is scanned, so every video of the batch shows in the gallery.
                    MediaUtils.refreshSystemMedia(mActivity, targetPath)

                    if (onCompletenum == list.size) {
                        // Only the last targetPath is shown, because this branch runs once per batch.
                        ToastUtils.showShort("转换成功")
                        hideLoading()
                        findViewById<TextView>(R.id.tv_savepath).setText("保存地址：" + targetPath)
                        findViewById<TextView>(R.id.tv_savepath).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Tapping the path label copies it to the clipboard unless the
                                // path is empty.
                                if (!TextUtils.isEmpty(targetPath)) {
                                    App.getContext().copyText(targetPath)
                                    Toast.makeText(mActivity, "复制成功！", Toast.LENGTH_SHORT).show()
                                }
                            }

                        })


                    } else {
                        change()
                    }
                }


            }

            /**
             * Advances the cursor on the UI thread and converts the next video of the batch; the
             * loading dialog is hidden once none is left.
             */
            override fun onError(errorCode: Int, errorMsg: String?) {
                runOnUiThread {
                    ToastUtils.showShort("格式不支持或该视频已经是所转格式")
                    onCompletenum++
                    if (onCompletenum < list.size) change() else hideLoading()

                }
                Log.d("FFmpegCmd", "onError")
            }

            override fun onProgress(progress: Int, pts: Long) {
            }

            override fun onStart() {
                Log.d("FFmpegCmd", "onStart")
            }
        }
    }

    companion object {


        /**
         * Passes the selection under "paths", the key init reads with getParcelableArrayListExtra;
         * a null context does nothing.
         */
        fun show(
            context: Context?,
            data: List<MediaModel>
        ) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, SpgszhActivity::class.java, arrayOf("paths" to data))
            }
        }
    }

}
