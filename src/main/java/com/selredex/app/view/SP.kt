/*
 * Reads and writes every value straight through one private SharedPreferences file named "sp",
 * with no caching, so each read sees the latest write. init must run before any property is
 * touched, or the lateinit field throws; App does this at process start. Setters use apply, which
 * updates memory at once and writes the file later.
 */
package com.selredex.app.view

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.selredex.app.info.UserInfo

/** The app's saved state, in SharedPreferences. */
object SP {

    private lateinit var sp: SharedPreferences

    fun init(context: Context) {
        sp = context.getSharedPreferences("sp", Context.MODE_PRIVATE)
    }

    var MNToken: String?
        get() = sp.getString("token", null)
        set(value) = sp.edit().putString("token", value).apply()

    /**
     * Kept as Gson JSON. An absent key hands fromJson a null string, which yields null.
     */
    var MUserInfo: UserInfo.Data?
        get() = Gson().fromJson(sp.getString("userInfo", null), UserInfo.Data::class.java)
        set(value) = sp.edit().putString("userInfo", Gson().toJson(value)).apply()

    var MUserId: String?
        get() = sp.getString("userId", null)
        set(value) = sp.edit().putString("userId", value).apply()

    var MMember: Boolean
        get() = sp.getBoolean("member", false)
        set(value) = sp.edit().putBoolean("member", value).apply()

    /** Click sounds on or off. */
    var MVoice: Boolean
        get() = sp.getBoolean("voice", true)
        set(value) = sp.edit().putBoolean("voice", value).apply()
}
