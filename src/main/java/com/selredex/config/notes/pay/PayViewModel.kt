/*
 * Runs the membership calls with the saved token and posts each successful payload into its
 * LiveData for a screen to observe. The shared callback treats only a code 200 reply with data as
 * success. Anything else toasts the server message or the error, except the order sync, which
 * posts null instead. Retrofit delivers these callbacks on the main thread, where setting value is
 * allowed.
 */
package com.selredex.config.notes.pay

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selredex.app.view.SP
import com.selredex.app.view.extend.toast
import com.selredex.config.notes.NAPi
import com.selredex.config.notes.bean.BaseResult
import com.selredex.config.notes.bean.PayMemberResult
import com.selredex.config.notes.bean.SyncTransResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayViewModel : ViewModel() {

    val mMemberTypeResult = MutableLiveData<List<MemberTypeResult>>()

    val mPayMemberResult = MutableLiveData<PayMemberResult>()

    /** The order's sync status, or null when the sync fails. */
    val mSyncTransResult = MutableLiveData<SyncTransResult?>()

    fun getMemberType(context: Context) =
        NAPi.create().getMemberType(SP.MNToken).enqueue(callback(context) { mMemberTypeResult.value = it })

    fun userPayMember(context: Context, map: Map<String, String>) =
        NAPi.create().userPayMember(SP.MNToken, map).enqueue(callback(context) { mPayMemberResult.value = it })

    fun paySyncTrans(context: Context, map: Map<String, String>) =
        NAPi.create().paySyncTrans(SP.MNToken, map)
            .enqueue(callback(context, { mSyncTransResult.value = null }) { mSyncTransResult.value = it })

    /**
     * A successful list is not stored anywhere; only a failure shows a toast.
     */
    fun getUserPayList(context: Context) =
        NAPi.create().getUserPayList(SP.MNToken).enqueue(callback(context) {})

    /** Hands on the data of a code 200 answer; any other answer runs [failed], or toasts. */
    private fun <T> callback(context: Context, failed: (() -> Unit)? = null, done: (T) -> Unit) =
        object : Callback<BaseResult<T>> {
            override fun onResponse(call: Call<BaseResult<T>>, response: Response<BaseResult<T>>) {
                val data = response.body()?.data
                // For example, a reply with code 500 and msg "x" toasts x. A code 200 reply
                // without data toasts the fallback text.
                if (response.body()?.code == 200 && data != null) done(data) else fail(response.body()?.msg ?: "请求失败")
            }

            override fun onFailure(call: Call<BaseResult<T>>, t: Throwable) = fail(t.toString())

            private fun fail(msg: String) = if (failed != null) failed() else context.toast(msg)
        }
}
