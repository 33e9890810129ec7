/*
 * Starts MainActivity under Robolectric and reads each row's title view in the Mine tab's list. It
 * expects exactly seven rows laid out in this order, the indices other tests tap by.
 */
package com.selredex

import android.widget.TextView
import com.selredex.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start: the README's start command runs this. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTestBase() {

    @Test
    fun mainActivityShowsTheMineTabWithItsSevenRows() {
        val rows = mine().binding.rvMine
        assertEquals(
            listOf("PPT模板(VIP可用)", "简历模板资源(VIP可用)", "隐私政策", "用户协议", "声音设置", "好评送简历模板", "联系客服"),
            (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
        )
    }
}
