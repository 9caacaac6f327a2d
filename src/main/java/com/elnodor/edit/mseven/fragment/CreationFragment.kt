/*
 * Sets up a screen of icons that open picker flows or other activities. One launcher, registered
 * in initKotlinWidget, receives every picker result, and the request code given at launch decides
 * which activity gets the chosen media as MODEL_LIST. Image, video and audio need the app
 * context's isConnected to be true; the other entries do not.
 */
package com.elnodor.edit.mseven.fragment

import android.annotation.SuppressLint
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.elnodor.edit.mseven.App
import com.elnodor.edit.mseven.R
import com.elnodor.edit.mseven.activity.AudioTPActivity
import com.elnodor.edit.mseven.activity.DrawActivity
import com.elnodor.edit.mseven.activity.ImageTPActivity
import com.elnodor.edit.mseven.activity.SplicingActivity
import com.elnodor.edit.mseven.activity.VideoTPActivity
import com.elnodor.edit.mseven.activity.WebInputActivity
import com.elnodor.edit.mseven.ad.AdFragment
import com.elnodor.edit.mseven.entity.PickerMediaParameter
import com.elnodor.edit.mseven.view.PickerMediaContract
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.fragment_creation.*
import org.jetbrains.anko.support.v4.startActivity

class CreationFragment : AdFragment() {

    /**
     * Single launcher shared by all picker buttons; their results are told apart only by request
     * code.
     */
    private var pickerMedia: ActivityResultLauncher<PickerMediaParameter>? = null
    @SuppressLint("CheckResult")
    override fun initKotlinWidget() {
        // Pushes tv_1 below the status bar by its height plus 20 dp, e.g. a 24 px status bar at
        // density 2 gives 24 + 40 = 64 px top margin.
        val lps=tv_1.layoutParams as ConstraintLayout.LayoutParams
        lps.topMargin= QMUIDisplayHelper.getStatusBarHeight(mContext)+ QMUIDisplayHelper.dp2px(mContext,20)
        tv_1.layoutParams=lps

        // request code 1: images, 2: video, 3: images to splice
        pickerMedia = registerForActivityResult(PickerMediaContract()) { if (it.isPicker) {
              // A result whose isPicker is false, or whose request code is not 1, 2 or 3, starts
              // nothing.
              when(it.requestCode){
                  1->{ startActivity<ImageTPActivity>("MODEL_LIST" to it.resultData) }
                  2->{ startActivity<VideoTPActivity>("MODEL_LIST" to it.resultData)}
                  3->{ startActivity<SplicingActivity>("MODEL_LIST" to it.resultData)}
              } } }
        iv_image.setOnClickListener {
            if (App.getContext().isConnected){
                // Up to 20 pictures; code 1 routes the result to ImageTPActivity.
                pickerMedia?.launch(PickerMediaParameter().picture().max(20).requestCode(1))
            }else{
                ToastUtils.showLong("请先连接设备")
            }

        }
        iv_video.setOnClickListener {
            if (App.getContext().isConnected){
                // At most one video; code 2 routes to VideoTPActivity.
                pickerMedia?.launch(PickerMediaParameter().video().max(1).requestCode(2))
            }else{
                ToastUtils.showLong("请先连接设备")
            }

        }
        iv_audio.setOnClickListener {
            if (App.getContext().isConnected){
                // Audio opens its activity directly instead of going through the picker.
                startActivity<AudioTPActivity>()
            }else{
                ToastUtils.showLong("请先连接设备")
            }
        }
        iv_pj.setOnClickListener {
                // Splicing needs 2 to 9 pictures and, unlike the entries above, skips the
                // isConnected check.
                pickerMedia?.launch(PickerMediaParameter().picture().max(9).min(2).requestCode(3))
        }
        iv_ht.setOnClickListener {
            startActivity<DrawActivity>()
        }

        iv_wy.setOnClickListener {
            startActivity<WebInputActivity>()
        }
    }


    override fun getLayoutId(): Int = R.layout.fragment_creation

}
