package com.selredex

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import com.selredex.app.MainActivity
import com.selredex.app.fragment.MineFragment
import com.selredex.app.view.SP
import com.selredex.config.notes.login.NLoginActivity
import com.selredex.config.notes.vip.VipDetailActivity2
import com.selredex.server.AppServer
import com.xgr.wechatpay.wxpay.WXPay
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.ServerSocket
import java.net.URL

/** Points the app at a fresh server stand-in, and closes what a test opened. */
abstract class AppTestBase {

    lateinit var server: AppServer
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun startServer() {
        System.setProperty("java.vm.name", "Dalvik") // Retrofit's callbacks on the main looper
        server = AppServer()
        System.setProperty("selredex.server", server.url)
    }

    @After
    fun closeAll() {
        controllers.reversed().forEach { it.close() }
        server.close()
        WXPay.getInstance().payer = null
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { controllers += it }.setup().get()

    fun mine() = start(MainActivity::class.java).supportFragmentManager.fragments[0] as MineFragment

    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(10)
        }
    }

    fun idle() = shadowOf(getMainLooper()).idle()

    /** The intent that [activity] starts next, waiting for it. */
    fun started(activity: Activity): Intent {
        var intent: Intent? = null
        waitFor { shadowOf(activity).nextStartedActivity.also { intent = it } != null }
        return intent!!
    }

    fun Activity.content(): View = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    fun MineFragment.opened() = started(requireActivity()).component!!.className

    fun downUrl() = ServerSocket(0).use { "http://127.0.0.1:${it.localPort}/" }

    fun login() {
        val login = start(NLoginActivity::class.java)
        login.binding.phone.setText("13800001234")
        login.binding.login.performClick()
        waitFor { login.isFinishing }
    }

    /** Logs in while the Mine tab (already open) fetches the user, then opens the plans. */
    fun openVip(): VipDetailActivity2 {
        login()
        waitFor { SP.MUserId != null }
        val vip = start(VipDetailActivity2::class.java)
        waitFor { vip.mMemberData.isNotEmpty() }
        return vip
    }

    /** Pays the chosen plan: the user pays in WeChat and the provider's notice reaches the server. */
    fun pay(vip: VipDetailActivity2) {
        WXPay.getInstance().payer = { URL("${server.url}pay/notify?prepayid=${it.prepayId}").readText(); true }
        vip.binding.vipTopHy.checkbox.performClick()
        vip.binding.rlAdd.performClick()
        waitFor { vip.isFinishing }
    }
}
