/*
 * Declares the server calls for Retrofit. login returns a token; most other calls send that token
 * as a query parameter and get BaseResult replies, while getUserInfo gets the raw body without
 * Gson conversion. create builds a fresh Retrofit on every call and reads NConstant.XyUrl anew, so
 * a changed server property applies to the next request. The base URL must end in a slash, or
 * Retrofit rejects it.
 */
package com.selredex.config.notes

import com.selredex.config.notes.bean.BaseResult
import com.selredex.config.notes.bean.PayMemberResult
import com.selredex.config.notes.bean.SyncTransResult
import com.selredex.config.notes.pay.MemberTypeResult
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface NAPi {

    @POST("user/login")
    fun login(@Query("phone") phone: String): Call<BaseResult<String>>

    @GET("user/info")
    fun getUserInfo(@Query("token") token: String): Call<ResponseBody>

    @GET("member/types")
    fun getMemberType(@Query("token") token: String?): Call<BaseResult<List<MemberTypeResult>>>

    @POST("pay/member")
    fun userPayMember(@Query("token") token: String?, @QueryMap map: Map<String, String>): Call<BaseResult<PayMemberResult>>

    @POST("pay/sync")
    fun paySyncTrans(@Query("token") token: String?, @QueryMap map: Map<String, String>): Call<BaseResult<SyncTransResult>>

    @GET("pay/list")
    fun getUserPayList(@Query("token") token: String?): Call<BaseResult<List<PayMemberResult>>>

    companion object {
        fun create(): NAPi = Retrofit.Builder()
            .baseUrl(NConstant.XyUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(NAPi::class.java)
    }
}
