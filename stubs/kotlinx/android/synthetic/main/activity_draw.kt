/* Stand-in for the Kotlin synthetic-view plugin (kotlin-android-extensions), which can't run from Maven: one findViewById property per id the caller uses. */
package kotlinx.android.synthetic.main.activity_draw

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnodor.edit.mseven.view.PaintPanel
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch

/**
 * Each access calls findViewById anew in this stub. kotlin-android-extensions instead caches each
 * view per activity after its first lookup.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(com.elnodor.edit.mseven.R.id.topBar)
val Activity.fl_layout: FrameLayout get() = findViewById(com.elnodor.edit.mseven.R.id.fl_layout)
val Activity.image_edit: ImageViewTouch get() = findViewById(com.elnodor.edit.mseven.R.id.image_edit)
val Activity.paint_panel: PaintPanel get() = findViewById(com.elnodor.edit.mseven.R.id.paint_panel)
val Activity.rv_color: RecyclerView get() = findViewById(com.elnodor.edit.mseven.R.id.rv_color)
val Activity.ic_1: ImageView get() = findViewById(com.elnodor.edit.mseven.R.id.ic_1)
val Activity.ic_2: ImageView get() = findViewById(com.elnodor.edit.mseven.R.id.ic_2)
val Activity.seek_bar_graffiti: SeekBar get() = findViewById(com.elnodor.edit.mseven.R.id.seek_bar_graffiti)
val Activity.ic_3: TextView get() = findViewById(com.elnodor.edit.mseven.R.id.ic_3)
