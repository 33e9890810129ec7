package com.selredex.config.notes

object NConstant {

    /** The server's base URL; the system property "selredex.server" points it elsewhere. */
    val XyUrl: String
        get() = System.getProperty("selredex.server", "https://api.selredex.example/")
}
