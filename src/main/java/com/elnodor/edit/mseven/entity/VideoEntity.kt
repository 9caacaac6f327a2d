/*
 * Plain holder of title, url, desStr and image strings, each defaulting to empty.
 */
package com.elnodor.edit.mseven.entity

class VideoEntity(
    var title:String = "",
    var url: String = "",
    var desStr: String = "",
    var image: String = "")
