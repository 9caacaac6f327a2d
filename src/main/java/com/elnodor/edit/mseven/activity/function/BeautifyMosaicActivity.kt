/*
 * 美化/马赛克: the user picks one colour effect (the video filter list) or the mosaic from a strip
 * under the player; export has ffmpeg apply the matching video filter to the whole video.
 */
package com.elnodor.edit.mseven.activity.function

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elnodor.edit.mseven.R
import com.elnodor.edit.mseven.entity.FilterModel
import com.marvhong.videoeffect.helper.MagicFilterType
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.internals.AnkoInternals

class BeautifyMosaicActivity : FfmpegExportActivity() {

    /**
     * The filter entries followed by the mosaic entry (the one whose type is null).
     */
    private val models = ArrayList<FilterModel>()
    private var selected = 0

    companion object {
        private const val MOSAIC =
            "scale=iw/16:ih/16,scale=iw*16:ih*16:flags=neighbor,scale=trunc(iw/2)*2:trunc(ih/2)*2"

        fun show(context: Context?, path: String?) {
            if (context != null) AnkoInternals.internalStartActivity(
                context, BeautifyMosaicActivity::class.java, arrayOf(BaseFunctionActivity.paramsVideo to path)
            )
        }

        /**
         * The ffmpeg video filter for an effect; null (the mosaic entry) gives the mosaic.
         */
        fun filterOf(type: MagicFilterType?): String = when (type) {
            null -> MOSAIC
            MagicFilterType.NONE -> "null"
            MagicFilterType.INVERT -> "negate"
            MagicFilterType.SEPIA -> "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131"
            MagicFilterType.BLACKANDWHITE, MagicFilterType.GRAYSCALE -> "hue=s=0"
            MagicFilterType.TEMPERATURE -> "colortemperature=temperature=4000"
            MagicFilterType.OVERLAY -> "eq=contrast=1.3:saturation=1.3"
            MagicFilterType.BARRELBLUR -> "boxblur=5:1"
            MagicFilterType.POSTERIZE -> "lutrgb=r='bitand(val,224)':g='bitand(val,224)':b='bitand(val,224)'"
            MagicFilterType.CONTRAST -> "eq=contrast=1.8"
            MagicFilterType.GAMMA -> "eq=gamma=1.6"
            MagicFilterType.HUE -> "hue=h=90"
            MagicFilterType.CROSSPROCESS -> "curves=preset=cross_process"
            MagicFilterType.CGACOLORSPACE ->
                "lutrgb=r='if(gt(val,128),255,0)':g='if(gt(val,128),255,0)':b='if(gt(val,128),255,0)'"
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_beautify_mosaic

    override fun init() {
        super.init()
        if (isFinishing) return
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("美化/马赛克")

        models.addAll(FilterModel.getVideoModel())
        models.add(FilterModel(android.R.drawable.ic_menu_gallery, "马赛克"))
        val adapter = FilterAdapter(models)
        adapter.setOnItemClickListener { _, _, position ->
            selected = position
            adapter.selected = position
            adapter.notifyDataSetChanged()
        }
        val rvFilter = findViewById<RecyclerView>(R.id.rv_filter)
        rvFilter.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvFilter.adapter = adapter
    }

    override fun doExport() {
        export("-vf", filterOf(models.getOrNull(selected)?.type))
    }

    private class FilterAdapter(data: MutableList<FilterModel>) :
        BaseQuickAdapter<FilterModel, BaseViewHolder>(R.layout.item_filter, data) {
        var selected = 0

        override fun convert(holder: BaseViewHolder, item: FilterModel) {
            val isSelected = getItemPosition(item) == selected
            holder.setImageResource(R.id.iv_icon, item.icon)
            holder.setText(R.id.tv_title, item.title)
            holder.getView<TextView>(R.id.tv_title)
                .setTextColor(if (isSelected) Color.parseColor("#FF6D00") else Color.parseColor("#333333"))
            holder.itemView.setBackgroundColor(if (isSelected) Color.parseColor("#FFE0B2") else Color.TRANSPARENT)
        }
    }
}
