// Stand-in for the EasyPay payment wrapper, which is not served: its result callback.
package com.xgr.easypay.callback

interface IPayCallback {
    fun success()

    fun failed(errorCode: Int, errorMsg: String)

    fun cancel()
}
