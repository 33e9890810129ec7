/*
 * Taps each Mine tab row and entry and checks where it leads. The two template rows need a login,
 * then a paid membership, before showing their pages. The policy rows open their pages at once,
 * and row 5 opens a market link. The sound switch silences taps, the contact dialog copies each
 * ID, history needs a login, and aaa and ddd start the line animation.
 */
package com.selredex

import android.content.ClipboardManager
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.os.Environment.DIRECTORY_DOWNLOADS
import android.webkit.WebView
import android.widget.ListView
import com.selredex.app.R
import com.selredex.app.activity.WebViewActivity
import com.selredex.app.activity.login.SetVoiceActivity
import com.selredex.app.fragment.MineFragment
import com.selredex.app.view.SP
import com.selredex.app.view.SoundEffectManager
import com.selredex.config.Configs
import com.selredex.config.notes.download.HistoryDownloadActivity
import com.selredex.config.notes.login.NLoginActivity
import com.selredex.config.notes.vip.VipDetailActivity2
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MineMenuTest : AppTestBase() {

    /**
     * Rows are reached by child index, in the order AppStartTest checks, so all seven must be laid
     * out.
     */
    private fun MineFragment.tap(row: Int) = apply { binding.rvMine.getChildAt(row).performClick() }

    /** The page that a row shows in WebViewActivity. */
    private fun MineFragment.page(row: Int) =
        shadowOf(start(WebViewActivity::class.java, started(tap(row).requireActivity())).content() as WebView).lastLoadedUrl

    @Test
    fun templateRowsNeedALoginThenAMembership() {
        val mine = mine()
        assertEquals(NLoginActivity::class.java.name, mine.tap(0).opened())
        val vip = openVip()
        // Logged in but not yet a member, both template rows lead to the plans screen.
        assertEquals(VipDetailActivity2::class.java.name, mine.tap(0).opened())
        assertEquals(VipDetailActivity2::class.java.name, mine.tap(1).opened())
        pay(vip)
        // pay() returns once the plans screen finishes; the member flag is awaited separately
        // before the rows are tried again.
        waitFor { SP.MMember }
        assertEquals(Configs.pptUrl, mine.page(0))
        assertEquals(Configs.resumeUrl, mine.page(1))
    }

    @Test
    fun policyAndReviewRowsOpenTheirPages() {
        val mine = mine()
        assertEquals(Configs.privacyUrl, mine.page(2))
        assertEquals(Configs.agreementUrl, mine.page(3))
        // Row 5 starts a view intent for the store's market link, carrying this package's id.
        val market = started(mine.tap(5).requireActivity())
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market://details?id=com.selredex.app", market.dataString)
    }

    @Test
    fun clickSoundsPlayOnlyWhileOn() {
        val mine = mine()
        val sounds = shadowOf(SoundEffectManager.soundPool)
        mine.tap(2)
        assertTrue(sounds.wasResourcePlayed(R.raw.click))
        sounds.clearPlayed()
        // A click on the switch turns MVoice off, so the next tap must stay silent.
        start(SetVoiceActivity::class.java).content().performClick()
        mine.tap(2)
        assertFalse(sounds.wasResourcePlayed(R.raw.click))
    }

    @Test
    fun contactDialogCopiesEachId() {
        val mine = mine()
        for ((button, id) in listOf(BUTTON_POSITIVE to Configs.customerService, BUTTON_NEGATIVE to Configs.customerServiceXhs)) {
            mine.tap(6)
            // The positive button copies the first ID and the negative the second. idle runs the
            // work the click posted before the clipboard and toast are read.
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
            idle()
            val clipboard = mine.requireActivity().getSystemService(ClipboardManager::class.java)
            assertEquals(id, clipboard.primaryClip!!.getItemAt(0).text)
            assertEquals("复制成功:$id", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun historyListsTheDownloadsFolderOnceLoggedIn() {
        val mine = mine()
        mine.binding.rlDataSta.performClick()
        assertEquals(NLoginActivity::class.java.name, mine.opened())
        login()
        mine.binding.rlDataSta.performClick()
        val intent = started(mine.requireActivity())
        // The file is written before the list screen starts, because HistoryDownloadActivity reads
        // the folder only in onCreate.
        File(mine.requireActivity().getExternalFilesDir(DIRECTORY_DOWNLOADS), "resume.docx").writeText("saved")
        val list = start(HistoryDownloadActivity::class.java, intent).content() as ListView
        assertEquals("resume.docx", list.adapter.getItem(0))
    }

    @Test
    fun aaaAndDddPlayTheLine() {
        val mine = mine()
        // The composition loads asynchronously, so the test waits for it before any click.
        waitFor { mine.binding.line.composition != null }
        for (view in listOf(mine.binding.aaa, mine.binding.ddd)) {
            // Cancelling first stops an animation still running from the earlier click from
            // passing this check.
            mine.binding.line.cancelAnimation()
            view.performClick()
            assertTrue(mine.binding.line.isAnimating)
        }
    }
}
