/*
 * Shows a short toast; a null context shows nothing instead of throwing.
 */
package com.selredex.common.util

import android.content.Context
import com.selredex.app.view.extend.toast

object ToastUtil {

    fun showToast(context: Context?, msg: String) {
        context?.toast(msg)
    }
}
