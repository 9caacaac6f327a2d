/* Stand-in for the Kotlin synthetic-view plugin (kotlin-android-extensions), which can't run from Maven: one findViewById property per id the caller uses. */
package kotlinx.android.synthetic.main.fragment_creation

import android.widget.TextView
import androidx.fragment.app.Fragment

val Fragment.tv_1: TextView get() = requireView().findViewById(com.elnodor.edit.mseven.R.id.tv_1)
val Fragment.iv_image: TextView get() = requireView().findViewById(com.elnodor.edit.mseven.R.id.iv_image)
val Fragment.iv_video: TextView get() = requireView().findViewById(com.elnodor.edit.mseven.R.id.iv_video)
val Fragment.iv_audio: TextView get() = requireView().findViewById(com.elnodor.edit.mseven.R.id.iv_audio)
val Fragment.iv_pj: TextView get() = requireView().findViewById(com.elnodor.edit.mseven.R.id.iv_pj)
val Fragment.iv_ht: TextView get() = requireView().findViewById(com.elnodor.edit.mseven.R.id.iv_ht)
val Fragment.iv_wy: TextView get() = requireView().findViewById(com.elnodor.edit.mseven.R.id.iv_wy)
