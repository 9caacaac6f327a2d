/*
 * Plain holder of title, content and image strings, each defaulting to empty.
 */
package com.elnodor.edit.mseven.entity

class XunlianEntity(
    var title:String = "",
    var content: String = "",
    var image: String = "")
