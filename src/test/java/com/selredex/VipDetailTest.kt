/*
 * Exercises the membership screen under Robolectric, from the mine tab's banner through plan
 * choice, the agreement checkbox and payment, against the in-memory server and the WXPay stub.
 * That stub fails every order as unpaid unless a test sets `payer`. So most tests expect the toast
 * "支付失败：code-1msg:未支付" and an order left on the server. State flows through SP (token, member
 * flag) and the server, and each test calls mine() before opening the screen.
 */
package com.selredex

import android.content.DialogInterface.BUTTON_NEUTRAL
import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import com.selredex.app.R
import com.selredex.app.view.SP
import com.selredex.config.notes.login.NLoginActivity
import com.selredex.config.notes.vip.VipDetailActivity2
import com.xgr.wechatpay.wxpay.WXPay
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class VipDetailTest : AppTestBase() {

    /**
     * Expected as the "URL" extra both from the agree link and from the dialog's neutral button.
     */
    private val agreementUrl = "https://docs.example/doc/member-agreement"

    @Test
    fun bannerOpensMembershipOnceLoggedIn() {
        val mine = mine()
        mine.binding.rlDress.performClick()
        assertEquals(NLoginActivity::class.java.name, mine.opened())
        login()
        mine.binding.rlDress.performClick()
        assertEquals(VipDetailActivity2::class.java.name, mine.opened())
    }

    @Test
    fun plansShowAndThePickedPlanGoesIntoTheUnpaidOrder() {
        mine()
        val vip = openVip()
        val top = vip.binding.vipTopHy
        // Plans arrive in the server's memberId order 1, 2, 3, so the three slots read month,
        // quarter, permanent.
        assertEquals("月度会员 季度会员 永久会员", listOf(top.tvVipType1, top.tvVipType2, top.tvVipType3).joinToString(" ") { it.text })
        assertEquals("29 69 199", listOf(top.tvPriceNumber1, top.tvPriceNumber2, top.tvPriceNumber3).joinToString(" ") { it.text })
        // Picking the second plan moves both the check mark and the yellow price colour to it.
        vip.findViewById<View>(R.id.ll_vip_2).performClick()
        assertEquals(View.VISIBLE, vip.findViewById<View>(R.id.iv_vip_type2).visibility)
        assertEquals(View.GONE, vip.findViewById<View>(R.id.iv_vip_type1).visibility)
        assertEquals(vip.getColor(R.color.color_yellow), top.tvPriceNumber2.currentTextColor)
        assertEquals(vip.getColor(R.color.color_text_common), top.tvPriceNumber1.currentTextColor)
        // Ticking the agreement first lets rlAdd pay at once; unticked, it asks first, as the next
        // test shows.
        top.checkbox.performClick()
        vip.binding.rlAdd.performClick()
        waitFor { ShadowToast.showedToast("支付失败：code-1msg:未支付") }
        // Gson writes the Order fields in declared order (transId, memberId, amount), so plan 2 at
        // 69 appears as adjacent memberId and amount.
        assertTrue(URL("${server.url}pay/list?token=${SP.MNToken}").readText().contains("\"memberId\":\"2\",\"amount\":\"69\""))
        // No notice reached /pay/notify, so the order stays NOTPAY, the member flag stays false
        // and the screen stays open.
        assertFalse(SP.MMember)
        assertFalse(vip.isFinishing)
    }

    @Test
    fun checkboxTogglesAndPayingUntickedAsksFirstWhereAgreeingPays() {
        mine()
        val vip = openVip()
        val top = vip.binding.vipTopHy
        // The checkbox keeps its state in its tag, flipping between "checked" and "uncheck".
        top.checkbox.performClick()
        assertEquals("checked", top.checkbox.tag)
        top.checkbox.performClick()
        assertEquals("uncheck", top.checkbox.tag)
        top.agree.performClick()
        assertEquals(agreementUrl, started(vip).getStringExtra("URL"))
        // With the box unticked, paying shows a dialog instead; its neutral button opens the
        // agreement.
        top.rlAdd2.performClick()
        idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEUTRAL).performClick()
        assertEquals(agreementUrl, started(vip).getStringExtra("URL"))
        vip.binding.rlAdd.performClick()
        idle()
        // The positive button both ticks the box and pays, hence the failure toast and the
        // "checked" tag after it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick()
        waitFor { ShadowToast.showedToast("支付失败：code-1msg:未支付") }
        assertEquals("checked", top.checkbox.tag)
        vip.binding.back.performClick()
        assertTrue(vip.isFinishing)
    }

    @Test
    fun aPaidOrderSyncsClosesTheScreenAndTheMineTabShowsTheMember() {
        val mine = mine()
        pay(openVip())
        assertTrue(SP.MMember)
        // The mine tab updates after the sync, so the text is awaited rather than asserted at
        // once.
        waitFor { mine.binding.tvDate.text.toString() == "已开通尊贵会员" }
    }

    @Test
    fun aFailedSyncToasts() {
        mine()
        val vip = openVip()
        // The payer reports success but first points selredex.server at downUrl(), so the sync
        // that follows success fails and the screen stays open.
        WXPay.getInstance().payer = { System.setProperty("selredex.server", downUrl()); true }
        vip.binding.vipTopHy.checkbox.performClick()
        vip.binding.rlAdd.performClick()
        waitFor { ShadowToast.showedToast("支付同步失败") }
        assertFalse(vip.isFinishing)
    }
}
