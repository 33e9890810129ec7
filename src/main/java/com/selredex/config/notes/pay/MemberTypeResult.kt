/*
 * Holds one membership plan from the list that the member types call returns.
 */
package com.selredex.config.notes.pay

class MemberTypeResult(val memberId: Int, val memberName: String?, val memberPrice: String?)
