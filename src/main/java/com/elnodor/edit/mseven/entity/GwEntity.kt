/*
 * LitePal-persisted record holding an integer id, an integer num and a title.
 */
package com.elnodor.edit.mseven.entity

import org.litepal.crud.LitePalSupport

class GwEntity(
    var id: Int = 0,
    var num: Int = 0,
    var title: String = "") : LitePalSupport() {}
