/*
 * Looks up a numeric id for the app's channel string resource in a fixed map.
 */
package com.elnodor.edit.mseven.entity

import com.elnodor.edit.mseven.App
import com.elnodor.edit.mseven.R

object ChannelIdConfig {
    @JvmStatic
   fun getValue():Int?{
        // Yields null when the resource value matches no key in values.
        return values.get(App.getContext().getString(R.string.channel))
    }

    private val values = hashMapOf(
        "huawei" to 8 ,
        "vivo" to 9 ,
        "xiaomi" to 11 ,
        "oppo" to 12 ,
        "tecent" to 13 ,
        "wandoujia" to 14 ,
        "three" to 15 ,
        "baidu" to 16 ,
        "meizu" to 17)
}
