/*
 * Opens one of the Configs document links in WebViewActivity, under the "URL" key that activity
 * reads. It makes no login or membership check of its own.
 */
package com.selredex.config

import android.app.Activity
import android.os.Bundle
import com.selredex.app.activity.WebViewActivity

object ConstantMethod {

    fun privacy(activity: Activity) = open(activity, Configs.privacyUrl)

    fun agreement(activity: Activity) = open(activity, Configs.agreementUrl)

    /** PPT templates. */
    fun pptWeb(activity: Activity) = open(activity, Configs.pptUrl)

    /** Resume templates. */
    fun pptWeb2(activity: Activity) = open(activity, Configs.resumeUrl)

    private fun open(activity: Activity, url: String) {
        WebViewActivity.actionStart(activity, Bundle().apply { putString("URL", url) })
    }
}
