/* Stand-in for the Kotlin synthetic-view plugin (kotlin-android-extensions), which can't run from Maven: one findViewById property per id the caller uses. */
package kotlinx.android.synthetic.main.activity_edit_zhuti

import android.app.Activity
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.qmuiteam.qmui.widget.QMUITopBarLayout

val Activity.topbar: QMUITopBarLayout get() = findViewById(com.elnodor.edit.mseven.R.id.topbar)
val Activity.etContent: EditText get() = findViewById(com.elnodor.edit.mseven.R.id.etContent)
val Activity.btnSave: Button get() = findViewById(com.elnodor.edit.mseven.R.id.btnSave)
val Activity.bannerView: ViewGroup get() = findViewById(com.elnodor.edit.mseven.R.id.bannerView)
