package com.selredex.app.info

class UserInfo(val code: Int, val msg: String?, val data: Data) {

    class Data(val userId: String?, val nickname: String?, val portrait: String?, val isVip: String?)
}
