package com.selredex

import com.selredex.app.activity.login.UserInfoActivity
import com.selredex.app.view.SP
import com.selredex.config.notes.login.NLoginActivity
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class MineHeaderTest : AppTestBase() {

    private val login = NLoginActivity::class.java.name

    @Test
    fun loggedOutHeaderShowsTheLoginPromptAndOpensLogin() {
        val mine = mine()
        assertEquals("点击登录/注册", mine.binding.name.text.toString())
        mine.binding.loginInfo.performClick()
        assertEquals(login, mine.opened())
        mine.binding.touxiang.performClick()
        assertEquals(login, mine.opened())
    }

    @Test
    fun loginSavesTheTokenAndTheHeaderShowsTheServersUser() {
        val mine = mine()
        login()
        waitFor { mine.binding.name.text.toString() == "用户1234" }
        assertEquals("1", SP.MUserId)
        assertFalse(SP.MMember)
        assertEquals("未开通会员", mine.binding.tvDate.text.toString())
    }

    @Test
    fun headerTapWhenLoggedInShowsTheUser() {
        val mine = mine()
        login()
        waitFor { SP.MUserInfo != null }
        mine.binding.touxiang.performClick()
        val user = start(UserInfoActivity::class.java, started(mine.requireActivity()))
        assertEquals("用户1234\nID：1\n普通用户", user.binding.info.text.toString())
    }

    @Test
    fun code401AnEmptyBodyAndADownServerOpenLogin() {
        SP.MNToken = "unknown"
        assertEquals(login, mine().opened())
        assertEquals("unknown", SP.MNToken)

        val empty = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        empty.createContext("/") { it.sendResponseHeaders(200, -1); it.close() }
        empty.start()
        System.setProperty("selredex.server", "http://127.0.0.1:${empty.address.port}/")
        assertEquals(login, mine().opened())
        assertNull(SP.MNToken)
        empty.stop(0)

        SP.MNToken = "token"
        System.setProperty("selredex.server", downUrl())
        assertEquals(login, mine().opened())
    }

    @Test
    fun anEmptyPhoneMakesNoCall() {
        val login = start(NLoginActivity::class.java)
        login.binding.login.performClick()
        idle()
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)
    }
}
