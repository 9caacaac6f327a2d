/*
 * Demonstrates the media picker: four buttons each launch the picker with a different
 * PickerMediaParameter, and a single result callback shows what came back as a tip on the top bar.
 * The launcher is registered in onAttach and used later by the click handlers set up in
 * initKotlinWidget. The request code set on each launch is what the callback matches to tell the
 * buttons apart.
 */
package com.elnodor.edit.mseven.fragment

import android.content.Context
import android.widget.Button
import androidx.activity.result.ActivityResultLauncher
import com.elnodor.edit.mseven.R
import com.elnodor.edit.mseven.base.BaseFragment
import com.elnodor.edit.mseven.entity.PickerMediaParameter
import com.elnodor.edit.mseven.view.PickerMediaContract
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class TestFragment : BaseFragment() {

    /**
     * Set once in onAttach; the click handlers call it through ?. because the field is nullable.
     */
    private var pickerMedia: ActivityResultLauncher<PickerMediaParameter>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_test
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering while the fragment attaches puts the launcher in place before the fragment
        // starts, which the Activity Result API requires.
        pickerMedia =
            registerForActivityResult(PickerMediaContract()) { result ->
                if (result.isPicker) {
                    // Codes match the requestCode values set in initKotlinWidget. Code 1 shows the
                    // path of the first item, and codes 2 to 4 show how many images, videos or
                    // audio files came back, so three images picked under code 2 show a count of
                    // 3.
                    when (result.requestCode) {
                        1 -> showNormalTip(
                            requireView().findViewById(R.id.topBar),
                            result.resultData[0].path
                        )
                        2 -> showNormalTip(requireView().findViewById(R.id.topBar), "选择了${result.resultData.size}张图片")
                        3 -> showNormalTip(requireView().findViewById(R.id.topBar), "选择了${result.resultData.size}个视频")
                        4 -> showNormalTip(requireView().findViewById(R.id.topBar), "选择了${result.resultData.size}个音频")
                    }
                }
            }
    }

    override fun initKotlinWidget() {
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(R.string.app_name)
        requireView().findViewById<Button>(R.id.btn_picker1).setOnClickListener {
            // This is a single-picture pick with no max set, unlike the other three buttons, which
            // allow up to 9 items.
            pickerMedia?.launch(
                PickerMediaParameter()
                    .picture()
                    .requestCode(1)
            )
        }
        requireView().findViewById<Button>(R.id.btn_picker2).setOnClickListener {
            pickerMedia?.launch(
                PickerMediaParameter()
                    .picture()
                    .max(9)
                    .requestCode(2)
            )
        }
        requireView().findViewById<Button>(R.id.btn_picker3).setOnClickListener {
            pickerMedia?.launch(
                PickerMediaParameter()
                    .video()
                    .max(9)
                    .requestCode(3)
            )
        }
        requireView().findViewById<Button>(R.id.btn_picker4).setOnClickListener {
            pickerMedia?.launch(
                PickerMediaParameter()
                    .audio()
                    .max(9)
                    .requestCode(4)
            )
        }
    }

}
