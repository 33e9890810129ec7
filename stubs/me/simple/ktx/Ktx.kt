// Stand-in for the me.simple.ktx extensions, which are not served: just the ones that the app calls.
package me.simple.ktx

import android.content.res.Resources

val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun CharSequence?.isNotNullAndEmpty() = !isNullOrEmpty()

fun Any?.isNull() = this == null
