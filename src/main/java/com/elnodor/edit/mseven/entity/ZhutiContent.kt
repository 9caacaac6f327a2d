/*
 * LitePal-persisted record of a ztSysId, content, title and islocat value, all defaulted.
 */
package com.elnodor.edit.mseven.entity

import org.litepal.crud.LitePalSupport

class ZhutiContent(
var ztSysId:Long = 0,
var content:String = "",
var title: String = "",
var islocat:Int = 0) : LitePalSupport()
