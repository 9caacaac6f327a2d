/* Stand-in for Anko's AnkoInternals (not served): builds the Intent with extras and starts the activity. */
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

object AnkoInternals {

    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        ctx.startActivity(createIntent(ctx, activity, params))
    }

    /** An Intent for clazz with the extras; FLAG_ACTIVITY_NEW_TASK when ctx is not an Activity. */
    @JvmStatic
    fun createIntent(ctx: Context, clazz: Class<*>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(ctx, clazz)
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        for ((key, value) in params) putExtra(intent, key, value)
        return intent
    }

    @Suppress("UNCHECKED_CAST")
    private fun putExtra(intent: Intent, key: String, value: Any?) {
        // An extra of an unsupported type throws IllegalArgumentException in this stub, while Anko
        // throws its own AnkoException with the same message.
        when {
            value == null -> intent.putExtra(key, null as Serializable?)
            value is Int -> intent.putExtra(key, value)
            value is Long -> intent.putExtra(key, value)
            value is Boolean -> intent.putExtra(key, value)
            value is String -> intent.putExtra(key, value)
            value is CharSequence -> intent.putExtra(key, value)
            value is Float -> intent.putExtra(key, value)
            value is Double -> intent.putExtra(key, value)
            value is List<*> && value.all { it is Parcelable } ->
                intent.putParcelableArrayListExtra(key, ArrayList(value as List<Parcelable>))
            value is Bundle -> intent.putExtra(key, value)
            value is Serializable -> intent.putExtra(key, value)
            value is Parcelable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
        }
    }
}
