/* Stand-in for the Kotlin synthetic-view plugin (kotlin-android-extensions), which can't run from Maven: one findViewById property per id the caller uses. */
package kotlinx.android.synthetic.main.activity_fun_edit

import android.app.Activity
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.edmodo.cropper.CropImageView
import com.elnodor.edit.mseven.view.VideoCropSeekBar
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Each access calls findViewById again, whereas the synthetic-view plugin caches the views it has
 * looked up for each activity.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(com.elnodor.edit.mseven.R.id.topBar)
val Activity.fl_video: FrameLayout get() = findViewById(com.elnodor.edit.mseven.R.id.fl_video)
val Activity.fl_video_container: FrameLayout get() = findViewById(com.elnodor.edit.mseven.R.id.fl_video_container)
val Activity.video_view: VideoView get() = findViewById(com.elnodor.edit.mseven.R.id.video_view)
val Activity.rl_sticker: RelativeLayout get() = findViewById(com.elnodor.edit.mseven.R.id.rl_sticker)
val Activity.crop_view: CropImageView get() = findViewById(com.elnodor.edit.mseven.R.id.crop_view)
val Activity.tv_play_time: TextView get() = findViewById(com.elnodor.edit.mseven.R.id.tv_play_time)
val Activity.tv_total_time: TextView get() = findViewById(com.elnodor.edit.mseven.R.id.tv_total_time)
val Activity.tv_start_time: TextView get() = findViewById(com.elnodor.edit.mseven.R.id.tv_start_time)
val Activity.video_crop_seek_bar: VideoCropSeekBar get() = findViewById(com.elnodor.edit.mseven.R.id.video_crop_seek_bar)
val Activity.tv_end_time: TextView get() = findViewById(com.elnodor.edit.mseven.R.id.tv_end_time)
val Activity.cb_edit_tab1: CheckBox get() = findViewById(com.elnodor.edit.mseven.R.id.cb_edit_tab1)
val Activity.cb_edit_tab4: CheckBox get() = findViewById(com.elnodor.edit.mseven.R.id.cb_edit_tab4)
val Activity.cb_edit_tab5: CheckBox get() = findViewById(com.elnodor.edit.mseven.R.id.cb_edit_tab5)
val Activity.tv_delete: TextView get() = findViewById(com.elnodor.edit.mseven.R.id.tv_delete)
val Activity.ll_sticker: LinearLayout get() = findViewById(com.elnodor.edit.mseven.R.id.ll_sticker)
val Activity.ib_sticker_close: TextView get() = findViewById(com.elnodor.edit.mseven.R.id.ib_sticker_close)
val Activity.ib_sticker_sure: TextView get() = findViewById(com.elnodor.edit.mseven.R.id.ib_sticker_sure)
val Activity.recycler_edit_sticker: RecyclerView get() = findViewById(com.elnodor.edit.mseven.R.id.recycler_edit_sticker)
val Activity.rl_text: RelativeLayout get() = findViewById(com.elnodor.edit.mseven.R.id.rl_text)
val Activity.ib_text_close: TextView get() = findViewById(com.elnodor.edit.mseven.R.id.ib_text_close)
val Activity.ib_text_sure: TextView get() = findViewById(com.elnodor.edit.mseven.R.id.ib_text_sure)
val Activity.et_edit_text: EditText get() = findViewById(com.elnodor.edit.mseven.R.id.et_edit_text)
val Activity.tv_tag_text: TextView get() = findViewById(com.elnodor.edit.mseven.R.id.tv_tag_text)
