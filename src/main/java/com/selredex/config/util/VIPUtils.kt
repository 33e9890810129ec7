package com.selredex.config.util

object VIPUtils {

    /** The purchase check: nothing in the app grants it. */
    val VIP = false
}
