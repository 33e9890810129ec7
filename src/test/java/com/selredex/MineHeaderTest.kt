/*
 * Checks the Mine tab header logged out, after a login, and when the user request fails in several
 * ways. AppTestBase's opened() reads the next activity the host asked to start. Robolectric only
 * records such intents, so a test that needs the next screen starts it itself with the recorded
 * intent.
 */
package com.selredex

import com.selredex.app.MainActivity
import com.selredex.app.activity.login.UserInfoActivity
import com.selredex.app.view.SP
import com.selredex.config.notes.login.NLoginActivity
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class MineHeaderTest : AppTestBase() {

    private val login = NLoginActivity::class.java.name

    @Test
    fun loggedOutHeaderShowsTheLoginPromptAndOpensLogin() {
        val mine = mine()
        assertEquals("点击登录/注册", mine.binding.name.text.toString())
        // opened() takes the intent recorded by the click just made, so each check sees only its
        // own click.
        mine.binding.loginInfo.performClick()
        assertEquals(login, mine.opened())
        mine.binding.touxiang.performClick()
        assertEquals(login, mine.opened())
    }

    @Test
    fun loginFillsTheHeaderAndTappingItShowsTheUser() {
        val mine = mine()
        login()
        waitFor { mine.binding.name.text.toString() == "用户1234" }
        assertEquals("1", SP.MUserId)
        assertFalse(SP.MMember)
        assertEquals("未开通会员", mine.binding.tvDate.text.toString())
        mine.binding.touxiang.performClick()
        // The header tap's intent starts UserInfoActivity here, which shows what SP now holds.
        val user = start(UserInfoActivity::class.java, started(mine.requireActivity()))
        assertEquals("用户1234\nID：1\n普通用户", user.binding.info.text.toString())
    }

    @Test
    fun failedRepliesOpenLoginAndALateOneIsDropped() {
        SP.MNToken = "unknown"
        assertEquals(login, mine().opened())
        // A second MainActivity opens and closes while the test holds the server object's lock;
        // the loop below then lets its late reply arrive.
        synchronized(server) { Robolectric.buildActivity(MainActivity::class.java).setup().close() }
        repeat(100) { idle(); Thread.sleep(10) } // the 401 comes back after the tab has closed
        // downUrl picked a free port and released it, so nothing listens there and the request
        // cannot connect.
        System.setProperty("selredex.server", downUrl())
        assertEquals(login, mine().opened())
        serve(500, "") { assertEquals(login, mine().opened()) }
        serve(200, "<html>") { assertEquals(login, mine().opened()) }
        // A failed connection, an HTTP 500 and a non-JSON body each open login but keep the saved
        // token.
        assertEquals("unknown", SP.MNToken)
        // An empty 200 body opens login and also clears the token.
        serve(200, "") { assertEquals(login, mine().opened()) }
        assertNull(SP.MNToken)
        SP.MNToken = "token"
        // A parsed reply whose code is 500 clears a token as well.
        serve(200, """{"code":500}""") { assertEquals(login, mine().opened()) }
        assertNull(SP.MNToken)
    }

    /** Runs [check] against a server that answers every call with [status] and [body]. */
    private fun serve(status: Int, body: String, check: () -> Unit) = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).run {
        // A length of 0 makes HttpServer send the body chunked, so any body, empty included, is
        // valid.
        createContext("/") { it.sendResponseHeaders(status, 0); it.responseBody.use { o -> o.write(body.toByteArray()) } }
        start()
        System.setProperty("selredex.server", "http://127.0.0.1:${address.port}/")
        check()
        stop(0)
    }
}
