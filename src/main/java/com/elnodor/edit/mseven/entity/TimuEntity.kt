/*
 * Plain in-memory holder of an id, content, title and islocat value, all defaulted.
 */
package com.elnodor.edit.mseven.entity

class TimuEntity (
var id:Int = 0,
var content:String = "",
var title: String = "",
var islocat:Int = 0)
