// Stand-in for the app's backend, which is not available: users, tokens, plans and orders in memory, on
// a loopback port. An order is paid only when the provider's notice reaches /pay/notify (tests only).
package com.selredex.server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class AppServer : AutoCloseable {

    private class User(val userId: String, val nickname: String, var isVip: String = "0")

    private class Order(val transId: String, val memberId: String, val amount: String, @Transient val user: User) {
        val appId = "wxstandin"
        val partnerid = "standin"
        val prepayid = "wx$transId"
        val noncestr = UUID.randomUUID().toString().take(16)
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val sign = "$appId$partnerid$prepayid$noncestr$timestamp".hashCode().toString(16)
        var transStatus = "NOTPAY"
    }

    private val plans = listOf(
        mapOf("memberId" to 1, "memberName" to "月度会员", "memberPrice" to "29"),
        mapOf("memberId" to 2, "memberName" to "季度会员", "memberPrice" to "69"),
        mapOf("memberId" to 3, "memberName" to "永久会员", "memberPrice" to "199")
    )
    private val users = HashMap<String, User>()
    private val tokens = HashMap<String, User>()
    private val orders = LinkedHashMap<String, Order>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The base URL for NConstant.XyUrl. */
    val url get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val body = Gson().toJson(synchronized(this) { answer(exchange.requestURI.path, query) }).toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    override fun close() = server.stop(0)

    private fun answer(path: String, query: Map<String, String>): Map<String, Any?> {
        if (path == "/user/login") {
            val phone = query["phone"] ?: return result(400)
            val user = users.getOrPut(phone) { User("${users.size + 1}", "用户" + phone.takeLast(4)) }
            return result(200, UUID.randomUUID().toString().also { tokens[it] = user })
        }
        if (path == "/pay/notify") {
            val order = orders.values.find { it.prepayid == query["prepayid"] } ?: return result(404)
            order.transStatus = "SUCCESSED"
            order.user.isVip = "1"
            return result(200)
        }
        val user = tokens[query["token"]] ?: return result(401)
        return when (path) {
            "/user/info" -> result(200, user)
            "/member/types" -> result(200, plans)
            "/pay/member" -> {
                val plan = plans.find { it["memberId"].toString() == query["memberId"] }
                if (plan == null || plan["memberPrice"] != query["amount"] || query["userId"] != user.userId) {
                    return result(400)
                }
                val order = Order(UUID.randomUUID().toString(), query["memberId"]!!, query["amount"]!!, user)
                orders[order.transId] = order
                result(200, order)
            }
            "/pay/sync" -> orders[query["transId"]]?.takeIf { it.user == user }
                ?.let { result(200, mapOf("transStatus" to it.transStatus)) } ?: result(404)
            "/pay/list" -> result(200, orders.values.filter { it.user == user })
            else -> result(404)
        }
    }

    private fun result(code: Int, data: Any? = null) =
        mapOf("code" to code, "msg" to if (code == 200) "成功" else "失败：$code", "data" to data)
}
