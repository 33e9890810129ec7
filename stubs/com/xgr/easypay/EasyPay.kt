// Stand-in for the EasyPay payment wrapper, which is not served: it hands the order to the pay way.
package com.xgr.easypay

import android.app.Activity
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli

object EasyPay {

    fun pay(payWay: WXPay, activity: Activity, payInfo: WXPayInfoImpli, callback: IPayCallback) {
        payWay.pay(activity, payInfo, callback)
    }
}
