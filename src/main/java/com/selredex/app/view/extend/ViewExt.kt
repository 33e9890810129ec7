/*
 * Sets a view's visibility, where INVISIBLE keeps its layout space and GONE frees it, and shows
 * short toasts.
 */
package com.selredex.app.view.extend

import android.content.Context
import android.view.View
import android.widget.Toast

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setInVisible() {
    visibility = View.INVISIBLE
}

fun View.setGone() {
    visibility = View.GONE
}

fun Context.toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
