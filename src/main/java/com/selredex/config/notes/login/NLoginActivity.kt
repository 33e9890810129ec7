/*
 * Sends the entered phone number to the login call. When the reply carries a token, it saves the
 * token, posts an event and closes. The token is saved before the event is posted, so a handler
 * can already read SP.MNToken.
 */
package com.selredex.config.notes.login

import android.os.Bundle
import com.selredex.app.activity.base.BaseActivity
import com.selredex.app.data.MsgEvent
import com.selredex.app.databinding.ActivityLoginBinding
import com.selredex.app.view.SP
import com.selredex.app.view.SoundEffectManager
import com.selredex.app.view.extend.toast
import com.selredex.config.notes.NAPi
import com.selredex.config.notes.bean.BaseResult
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NLoginActivity : BaseActivity<ActivityLoginBinding>(ActivityLoginBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.login.setOnClickListener {
            SoundEffectManager.playClick()
            val phone = binding.phone.text.toString()
            // Only an empty field is stopped here; a field holding just spaces still goes to the
            // server.
            if (phone.isEmpty()) {
                toast("请输入手机号")
                return@setOnClickListener
            }
            NAPi.create().login(phone).enqueue(object : Callback<BaseResult<String>> {
                override fun onResponse(call: Call<BaseResult<String>>, response: Response<BaseResult<String>>) {
                    // Only the data field decides success, not the code. An HTTP error gives a
                    // null body, so it also ends in the failure toast.
                    val token = response.body()?.data
                    if (token == null) {
                        toast("登录失败")
                        return
                    }
                    SP.MNToken = token
                    EventBus.getDefault().post(MsgEvent("isMember_mine"))
                    finish()
                }

                override fun onFailure(call: Call<BaseResult<String>>, t: Throwable) {
                    toast("登录失败")
                }
            })
        }
    }
}
