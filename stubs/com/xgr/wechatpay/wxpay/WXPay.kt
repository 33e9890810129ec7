// Stand-in for the WeChat Pay wrapper, which is not served. It is a billing stand-in and pays
// nothing: every order fails as unpaid, unless a test's own call sets `payer`.
package com.xgr.wechatpay.wxpay

import android.app.Activity
import com.xgr.easypay.callback.IPayCallback

class WXPay private constructor() {

    /** Set only by a test's own call: it stands for the user paying in WeChat and says whether that paid. */
    var payer: ((WXPayInfoImpli) -> Boolean)? = null

    fun pay(activity: Activity, payInfo: WXPayInfoImpli, callback: IPayCallback) {
        if (payer?.invoke(payInfo) == true) callback.success() else callback.failed(-1, "未支付")
    }

    companion object {
        private val instance = WXPay()

        fun getInstance() = instance
    }
}

class WXPayInfoImpli {
    var timestamp: String? = null
    var sign: String? = null
    var prepayId: String? = null
    var partnerid: String? = null
    var appid: String? = null
    var nonceStr: String? = null
    var packageValue: String? = null
}
