/*
 * Shows a drawing screen where the user paints over a background picture with a chosen color,
 * brush or eraser, and stroke width, then casts the result. The picture is either a bundled
 * default or one image picked through pickerMedia. Saving captures fl_layout as a JPG on a worker
 * thread, then opens TPActivity with that file. Casting needs a connected device: if none is
 * connected, the connect dialog is shown, and connectSuccessful then runs the same save. isEdit
 * records unsaved changes, so backing out asks for confirmation.
 */
package com.elnodor.edit.mseven.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.SeekBar
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.elnodor.edit.mseven.App
import com.elnodor.edit.mseven.R
import com.elnodor.edit.mseven.ad.AdActivity
import com.elnodor.edit.mseven.adapter.FrameColorAdapter
import com.elnodor.edit.mseven.entity.MediaModel
import com.elnodor.edit.mseven.entity.PickerMediaParameter
import com.elnodor.edit.mseven.util.ImageUtils
import com.elnodor.edit.mseven.util.ThisUtils
import com.elnodor.edit.mseven.view.PickerMediaContract
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase
import kotlinx.android.synthetic.main.activity_draw.*
import org.jetbrains.anko.startActivity

/**
 * 画图
 */
class DrawActivity : AdActivity() {

    /**
     * An empty string means no picture has been picked, and loadImage then shows the bundled
     * R.mipmap.kb instead.
     */
    private var imagePath:String = ""

    private var pickerMedia: ActivityResultLauncher<PickerMediaParameter>? = null

    /**
     * Width, tool and picture changes set this to true, and save clears it once the cast screen is
     * opened.
     */
    var isEdit :Boolean= false

    override fun getContentViewId(): Int {
        return R.layout.activity_draw
    }

    override fun init() {

        topBar.setTitle("画图")
        topBar.addLeftBackImageButton().setOnClickListener {
            onBackPressed()
        }

        // Only casts when a device is connected; otherwise the user is sent through the connect
        // dialog first.
        topBar.addRightImageButton(R.mipmap.ic_tp,R.id.top_bar_right_image).setOnClickListener {

            //判断是否已经连接了设备
            if(!App.getContext().isConnected){
                ToastUtils.showLong("请先连接设备")
                showConnectDialog()
            }else{
                //保存当前的组件图片
                save()
            }
        }

        // registerForActivityResult must run before the activity reaches STARTED, which is why it
        // is done in init and not inside the click handler. The picker is capped at one item, so
        // only index 0 is read.
        pickerMedia = registerForActivityResult(PickerMediaContract()) {
            if (it.isPicker) {
                imagePath = it.resultData[0].path
                loadImage()
                isEdit = true
            }
        }
        loadImage()

        initGraffiti()

        ic_3.setOnClickListener { pickerMedia?.launch(
            PickerMediaParameter().picture().max(1).requestCode(1)
        ) }
    }

    private fun initGraffiti() {
        seek_bar_graffiti.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (paint_panel.isEraser) {
                    // Progress is offset by 10, so progress 0 gives width 10f and progress 20
                    // gives 30f. The width is applied only when the thumb is released, and only to
                    // whichever tool is active.
                    paint_panel.setEraserWidth(seek_bar_graffiti.progress + 10f)
                } else {
                    paint_panel.setPaintWidth(seek_bar_graffiti.progress + 10f)
                }
                isEdit = true
            }

            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }
        })

        // The panel starts with the first palette color, matching the adapter's initial item.
        paint_panel.setColor(ThisUtils.getColor()[0])
        val colorAdapter = FrameColorAdapter(ThisUtils.getColor())
        colorAdapter.setOnItemClickListener { adapter, view, position ->
            colorAdapter.updateCheck(position)
            paint_panel.setColor(colorAdapter.getItem(position))
        }

        rv_color.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        rv_color.adapter = colorAdapter
        (rv_color.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // ic_1 is the brush and ic_2 the eraser, and exactly one is selected at a time; the brush
        // starts selected.
        ic_1.isSelected = true
        ic_1.setOnClickListener {
            // Tapping the tool that is already active does nothing.
            if(ic_1.isSelected){
                return@setOnClickListener
            }
            ic_1.isSelected = true
            ic_1.setImageResource(R.mipmap.ic_draw_icon_1)
            ic_2.isSelected = false
            ic_2.setImageResource(R.mipmap.ic_draw_icon_2_d)
            paint_panel.isEraser = false
            // Reverses the offset, so the bar shows the width of the tool now active, e.g. width
            // 25f gives progress 15.
            seek_bar_graffiti.progress = paint_panel.paintWidth.toInt() - 10
            isEdit = true
        }
        ic_2.setOnClickListener {
            if(ic_2.isSelected){
                return@setOnClickListener
            }
            ic_1.isSelected = false
            ic_1.setImageResource(R.mipmap.ic_draw_icon_1_d)
            ic_2.isSelected = true
            ic_2.setImageResource(R.mipmap.ic_draw_icon_2)
            paint_panel.isEraser = true
            seek_bar_graffiti.progress = paint_panel.eraserWidth.toInt() - 10
            isEdit = true
        }

    }

    private fun loadImage(){
        Glide.with(mActivity!!)
            .asBitmap()
            .load(if(imagePath=="") R.mipmap.kb else imagePath)
            .into(object: CustomTarget<Bitmap>(){
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    image_edit.setImageBitmap(resource)
                    image_edit.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
                }

                // Nothing is kept from the bitmap, so there is nothing to release here.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

            })
    }


    /**
     * After a connection succeeds, the cast that was pending continues without another tap.
     */
    override fun connectSuccessful() {
        save()
    }

    private fun save() {
        showLoading("正在保存图片")

        // 在子线程中截取画布并保存为图片，完成后跳转投屏页
        Thread{
            val bitmap = ImageUtils.getViewBitmap(fl_layout)
            val imgPath = ImageUtils.saveBitmapJPG(mActivity, bitmap)

            // Hiding the loader and starting an activity must happen on the main thread.
            runOnUiThread {
                hideLoading()

                // Keeps the text after the last '/', e.g. "/a/b/x.jpg" gives "x.jpg". With no
                // slash, lastIndexOf returns -1 and the whole path is kept.
                val startIndex = imgPath.lastIndexOf("/")
                val fileName: String = imgPath.substring(startIndex + 1)

                val modelList = ArrayList<MediaModel>()
                val model = MediaModel()
                model.path = imgPath
                model.name = fileName
                modelList.add(model)

                startActivity<TPActivity>(
                    "MODEL_LIST" to modelList,
                    "TYPE" to 1,
                    "AUTO_PLAY" to 0
                )
                // Cleared after the handoff, so returning here and backing out does not prompt
                // again.
                isEdit = false
            }

        }.start()
    }

    override fun doOnBackPressed() {
        // While edits are unsaved, only the confirm action calls super and leaves; cancel just
        // closes the dialog.
        if(isEdit){
            QMUIDialog.MessageDialogBuilder(mActivity)
                .setMessage("编辑的图片还未保存,确认退出吗？")
                .addAction("取消") { dialog, index ->
                    dialog.dismiss()
                }
                .addAction("确定") { dialog, index ->
                    dialog.dismiss()
                    super.doOnBackPressed()
                }
                .show()
        }else{
            super.doOnBackPressed()
        }
    }
}
