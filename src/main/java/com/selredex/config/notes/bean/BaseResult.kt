/*
 * Gson targets for server replies: a generic wrapper with a status code, a message and a payload,
 * plus the payment order and order sync payloads.
 */
package com.selredex.config.notes.bean

class BaseResult<T>(val code: Int, val msg: String?, val data: T?)

class PayMemberResult(
    val appId: String,
    val partnerid: String,
    val prepayid: String,
    val noncestr: String,
    val timestamp: String,
    val sign: String,
    val transId: String
)

class SyncTransResult(val transStatus: String?)
