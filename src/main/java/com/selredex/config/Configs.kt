/*
 * Holds the two customer service IDs that the contact dialog copies, a channel name, and the
 * document links ConstantMethod opens.
 */
package com.selredex.config

object Configs {

    const val customerService = "selredex_kf"
    const val customerServiceXhs = "selredex_xhs"
    const val channel = "official"

    const val privacyUrl = "https://docs.example/doc/privacy"
    const val agreementUrl = "https://docs.example/doc/user-agreement"
    const val pptUrl = "https://docs.example/doc/ppt-templates"
    const val resumeUrl = "https://docs.example/doc/resume-templates"
}
