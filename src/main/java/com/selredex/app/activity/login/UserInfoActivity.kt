/*
 * Reads the saved user and the member flag once, in onCreate, so changes made later appear only
 * when the screen opens again.
 */
package com.selredex.app.activity.login

import android.os.Bundle
import com.bumptech.glide.Glide
import com.selredex.app.R
import com.selredex.app.activity.base.BaseActivity
import com.selredex.app.databinding.ActivityUserInfoBinding
import com.selredex.app.view.SP

/** Shows the saved user. */
class UserInfoActivity : BaseActivity<ActivityUserInfoBinding>(ActivityUserInfoBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val user = SP.MUserInfo
        // A null user or portrait loads the same drawable that also serves as placeholder.
        Glide.with(this).load(user?.portrait ?: R.drawable.login_icon_wx).circleCrop()
            .placeholder(R.drawable.login_icon_wx).into(binding.avatar)
        // With no saved user, the templates print "null". The last line follows SP.MMember, not
        // the user's isVip field.
        binding.info.text = "${user?.nickname}\nID：${user?.userId}\n${if (SP.MMember) "尊贵会员" else "普通用户"}"
    }
}
