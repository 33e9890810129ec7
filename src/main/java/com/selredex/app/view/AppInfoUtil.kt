/*
 * Returns the given context's application package name, nothing more.
 */
package com.selredex.app.view

import android.content.Context

object AppInfoUtil {

    fun getPackageName(context: Context): String = context.packageName
}
