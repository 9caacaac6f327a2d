/*
 * Edits the option list saved under one theme title. It loads every ZhutiContent row with that
 * title into a text box, one per line. Save then replaces all of those rows with the non-empty
 * lines entered, stamping each with one shared ztSysId. The title comes from the intent extra set
 * by startEdit.
 */
package com.elnodor.edit.mseven.activity

import android.content.Context
import android.view.ViewGroup
import com.elnodor.edit.mseven.R
import com.elnodor.edit.mseven.ad.AdActivity
import com.elnodor.edit.mseven.entity.ZhutiContent
import kotlinx.android.synthetic.main.activity_edit_zhuti.*
import org.jetbrains.anko.startActivity
import org.litepal.LitePal

class EditZhutiActivity : AdActivity() {

    private var type = 0
    private var isintent=false
    private var titletxt = ""

    companion object{

        fun startEdit(context: Context,title:String,isintnt:Boolean) {
            context.startActivity<EditZhutiActivity>("title" to title, "isEdit" to true,"isintnt" to isintnt)
        }

    }

    override fun getContentViewId(): Int {
        return R.layout.activity_edit_zhuti
    }

    override fun init() {
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("编辑选项")
        btnSave.setOnClickListener { save() }
        // The template turns a missing extra into the text "null" instead of a null value.
        titletxt = "${intent.getStringExtra("title")}"
        initEdit()
        isintent=intent.getBooleanExtra("isintnt",false)
        showSecondPageAd_TwoBanner(bannerView,findViewById<ViewGroup>(lucky.turntable.pro.R.id.bannerView2))
    }

    private fun initEdit() {

        // Each row becomes one line followed by "\n", so rows "A" and "B" show as "A\nB\n".
        val modelList = LitePal.where("title = ?", titletxt).find(ZhutiContent::class.java)
        var content = ""
        for (model in modelList) {
            content += (model.content + "\n")
        }

        etContent.setText(content)
    }

    private fun save() {

        val txt = etContent.text.toString().trim()
        if(txt.isEmpty()){
            showErrorTip(topbar,"请输入内容选项")
            return
        }
        // Outer blank lines are removed by trim first, but blank inner lines still count here. For
        // example, "A\n\nB" passes with three items, and only two rows are written.
        val list = txt.split("\n")
        if(list.size<2){
            showErrorTip(topbar,"内容选项不能少于2个")
            return
        }
        val t = System.currentTimeMillis()

        // The old rows are deleted first, so the saved set fully replaces the previous one.
        LitePal.deleteAll(ZhutiContent::class.java, "title = ?", titletxt)

        for(i in list){
            if(i.isBlank()) continue
            val zhuti = ZhutiContent()
            zhuti.content = i
            zhuti.ztSysId = t
            zhuti.title = titletxt
            zhuti.save()
        }

        showSuccessTip(topbar,"保存成功")
        finish()
    }
}
