/*
 * Models the user reply's data object; every field is nullable, so Gson leaves absent ones null.
 */
package com.selredex.app.info

class UserInfo(val data: Data) {

    class Data(val userId: String?, val nickname: String?, val portrait: String?, val isVip: String?)
}
