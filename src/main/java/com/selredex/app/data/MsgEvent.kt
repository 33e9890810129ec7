/*
 * Carries one string through EventBus; NLoginActivity posts "isMember_mine" with it.
 */
package com.selredex.app.data

class MsgEvent(val msg: String)
