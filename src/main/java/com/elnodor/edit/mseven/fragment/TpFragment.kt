/*
 * Casting home screen: buttons choose connecting or image, video or audio casting, an article list
 * opens details, and labels show the device model and Wi‑Fi name. Most actions take two steps. A
 * tap records the choice in clickPos or model and calls showVideoAd, and fragmentAdClose later
 * performs the recorded action and clears both fields. Image and video picks go through the
 * PickerMediaContract launcher, whose result starts the matching casting activity with the picked
 * list. The Wi‑Fi name needs location permission, so initView shows either the name or a prompt
 * that leads to a permission dialog.
 */
package com.elnodor.edit.mseven.fragment

import android.Manifest
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.XXPermissions
import com.elnodor.edit.mseven.App
import com.elnodor.edit.mseven.MainActivity
import com.elnodor.edit.mseven.R
import com.elnodor.edit.mseven.activity.ArticleDetailActivity
import com.elnodor.edit.mseven.activity.AudioTPActivity
import com.elnodor.edit.mseven.activity.ImageTPActivity
import com.elnodor.edit.mseven.activity.VideoTPActivity
import com.elnodor.edit.mseven.ad.AdFragment
import com.elnodor.edit.mseven.adapter.ArticleAdapter
import com.elnodor.edit.mseven.entity.ArticleModel
import com.elnodor.edit.mseven.entity.PickerMediaParameter
import com.elnodor.edit.mseven.util.DeviceInfoManager
import com.elnodor.edit.mseven.util.MyPermissionsUtils
import com.elnodor.edit.mseven.view.PickerMediaContract
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import org.jetbrains.anko.startActivity

class TpFragment : AdFragment() {
    /**
     * Pending button action: -1 means none, 1 connect, 2 image picker, 3 video picker and 5 audio
     * casting. fragmentAdClose reads it and resets it to -1.
     */
    private var clickPos: Int = -1
    private var pickerMedia: ActivityResultLauncher<PickerMediaParameter>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_tp
    }

    override fun initKotlinWidget() {
        showFeedAd(requireView().findViewById(R.id.fl))
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar)
            .setTitle("娱乐投屏").setTextSize(QMUIDisplayHelper.dp2px(mContext, 20))
        showFeedAd(requireView().findViewById(R.id.fl))
        requireView().findViewById<QMUIAlphaImageButton>(R.id.iv_connect).setOnClickListener {
            clickPos = 1
            showVideoAd()
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.iv_image).setOnClickListener {
            (mActivity as MainActivity).showConnectDialog()
            // Image, video and audio casting stop here with a toast unless App reports a connected
            // device, so no action is recorded and no ad is shown.
            if (!App.getContext().isConnected) {
                ToastUtils.showLong("请先连接设备")
                return@setOnClickListener
            }
            clickPos = 2
            showVideoAd()
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.iv_video).setOnClickListener {
            (mActivity as MainActivity).showConnectDialog()
            if (!App.getContext().isConnected) {
                ToastUtils.showLong("请先连接设备")
                return@setOnClickListener
            }
            clickPos = 3
            showVideoAd()
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.iv_audio).setOnClickListener {
            (mActivity as MainActivity).showConnectDialog()
            if (!App.getContext().isConnected) {
                ToastUtils.showLong("请先连接设备")
                return@setOnClickListener
            }
            clickPos = 5
            showVideoAd()
        }
        // Request code 1 comes from the image picker (up to 20 items) and 2 from the video picker
        // (1 item). Both pass the picked list to the started activity under the key MODEL_LIST.
        pickerMedia =
            registerForActivityResult(PickerMediaContract()) { result ->
                if (result.isPicker) {
                    when (result.requestCode) {
                        1 -> {
                            requireActivity().startActivity<ImageTPActivity>("MODEL_LIST" to result.resultData)
                        }
                        2 -> requireActivity().startActivity<VideoTPActivity>("MODEL_LIST" to result.resultData)
                    }

                }
            }
        val list1 = requireView().findViewById<RecyclerView>(R.id.list1)
        list1.layoutManager = LinearLayoutManager(mContext)
        val adapter = ArticleAdapter(ArticleModel.getData())
        list1.adapter = adapter
        // An article tap stores the item in model but leaves clickPos at -1, which is how
        // fragmentAdClose knows to open the article instead of a button action.
        adapter.setOnItemClickListener { _, _, position ->
            model = adapter.getItem(position)
            showVideoAd()
        }
        requireView().findViewById<TextView>(R.id.tv_network_name).setOnClickListener {
            // If permission is already granted, the label is refreshed at once. Otherwise a dialog
            // explains the need first, and only its second action asks for the permission.
            if (XXPermissions.isGranted(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                initView()
            } else {
                QMUIDialog.MessageDialogBuilder(activity)
                    .setTitle("授权提醒：使用该功能需要以下权限：")
                    .setMessage("位置权限说明:用于在获取Wifi信息")
                    .addAction("取消") { dialog, index -> dialog.dismiss() }
                    .addAction(0, "授权", QMUIDialogAction.ACTION_PROP_NEGATIVE,
                        { dialog, index ->
                            MyPermissionsUtils.requestPermissionsTurn(activity,
                                MyPermissionsUtils.HavePermissionListener {
                                    // Refreshes the label once the permission listener is called.
                                    initView()
                                }, Manifest.permission.ACCESS_FINE_LOCATION)
                            dialog.dismiss()
                        }).show()

            }
        }
        requireView().findViewById<TextView>(R.id.device).text ="本机：${DeviceInfoManager.getSystemModel()}"
        // Fills the label on first display with either the current SSID or the tap prompt.
        initView()
    }


    /**
     * Checks the permission on every call, so the label reflects a grant made since the last call.
     */
    fun initView() {
        if (XXPermissions.isGranted(
                mContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            requireView().findViewById<TextView>(R.id.tv_network_name).text =
                ("当前网络：" + DeviceInfoManager.getWifiSSID(mContext))
        } else {
            requireView().findViewById<TextView>(R.id.tv_network_name).text =
                ("点击获取网络")
        }
    }

    /**
     * Article picked from the list, held until fragmentAdClose opens it and then cleared.
     */
    private var model: ArticleModel? = null

    override fun fragmentAdClose() {
        super.fragmentAdClose()
        // Posting to the top bar's message queue defers the action until the current call has
        // returned.
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).post {
            // For example, tapping the video button while connected sets clickPos to 3. The picker
            // then opens here for one video with code 2, and its result starts VideoTPActivity.
            if (clickPos != -1) {
                when (clickPos) {
                    1 -> {
                        (mActivity as MainActivity).showConnectDialog()
                    }
                    2 -> {
                        pickerMedia?.launch(
                            PickerMediaParameter()
                                .picture()
                                .max(20)
                                .requestCode(1)
                        )
                    }
                    3 -> pickerMedia?.launch(
                        PickerMediaParameter()
                            .video()
                            .max(1)
                            .requestCode(2)
                    )
                    5 -> requireActivity().startActivity<AudioTPActivity>()
                }
            } else {
                if (model != null) {
                    ArticleDetailActivity.showDetail(mContext, model!!)
                }
            }
            // Both fields are cleared after every run, so the next fragmentAdClose neither repeats
            // an old action nor reopens an article.
            model = null
            clickPos = -1
        }
    }
}
