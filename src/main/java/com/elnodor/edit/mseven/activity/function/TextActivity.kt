/*
 * 文字: the typed text is previewed over the playing video and, on export, drawn by ffmpeg's
 * drawtext near the bottom of every frame with the first font file found on this system.
 */
package com.elnodor.edit.mseven.activity.function

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.elnodor.edit.mseven.R
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.internals.AnkoInternals
import java.io.File

class TextActivity : FfmpegExportActivity() {

    private lateinit var etText: EditText

    companion object {
        /**
         * Fonts tried in order (CJK first so Chinese text renders); the first that exists is used.
         */
        private val FONTS = arrayOf(
            "/system/fonts/NotoSansCJK-Regular.ttc",
            "/system/fonts/DroidSansFallback.ttf",
            "/usr/share/fonts/opentype/noto/NotoSansCJK-Regular.ttc",
            "/usr/share/fonts/truetype/wqy/wqy-microhei.ttc",
            "/usr/share/fonts/truetype/wqy/wqy-zenhei.ttc",
            "/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf",
            "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf",
            "/system/fonts/Roboto-Regular.ttf"
        )

        fun show(context: Context?, path: String?) {
            if (context != null) AnkoInternals.internalStartActivity(
                context, TextActivity::class.java, arrayOf(BaseFunctionActivity.paramsVideo to path)
            )
        }

        /**
         * Quotes a value for a filter option ('...' with ' as '\'') and then escapes it once more
         * for the filter graph, so any text (':', '\'', '\\', ',', ';', '[', ']') reaches the filter
         * as typed.
         */
        fun escapeFilterValue(value: String): String {
            val quoted = "'" + value.replace("'", "'\\''") + "'"
            val out = StringBuilder()
            for (ch in quoted) {
                if (ch in "\\'[],;") out.append('\\')
                out.append(ch)
            }
            return out.toString()
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_text

    override fun init() {
        super.init()
        if (isFinishing) return
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("文字")

        // Preview near the bottom of the player, where the exported text is drawn.
        val preview = TextView(this)
        preview.setTextColor(Color.WHITE)
        preview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        preview.setShadowLayer(4f, 0f, 0f, Color.BLACK)
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        )
        lp.bottomMargin = QMUIDisplayHelper.dp2px(this, 24)
        findViewById<FrameLayout>(R.id.fl_player).addView(preview, lp)

        etText = findViewById(R.id.et_text)
        etText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                preview.text = s?.toString() ?: ""
            }
        })
    }

    override fun doExport() {
        val text = etText.text.toString().replace('\n', ' ').trim()
        if (text.isEmpty()) {
            showToast("请输入文字")
            return
        }
        val font = FONTS.firstOrNull { File(it).exists() }
        // Without a font file, drawtext falls back to fontconfig's default font.
        val fontOption = if (font != null) "fontfile=" + escapeFilterValue(font) + ":" else ""
        val filter = "drawtext=" + fontOption + "expansion=none:text=" + escapeFilterValue(text) +
                ":fontsize=h/14:fontcolor=white:borderw=2:bordercolor=black" +
                ":x=(w-text_w)/2:y=h-text_h-h/12"
        export("-vf", filter)
    }
}
