/*
 * Shows a message with an agreement button and an agree-and-pay button, each calling the lambda
 * its setter stored. An unset button does nothing, and either button closes the dialog.
 */
package com.selredex.config.notes.vip

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** Asks for the member agreement before paying. */
class PaymentDialog : DialogFragment() {

    private var agreeClick: () -> Unit = {}
    private var payClick: () -> Unit = {}

    fun setAgreeClick(click: () -> Unit) {
        agreeClick = click
    }

    fun setPayClick(click: () -> Unit) {
        payClick = click
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireActivity())
        .setMessage("请阅读并同意《会员用户协议》")
        .setNeutralButton("《会员用户协议》") { _, _ -> agreeClick() }
        .setPositiveButton("同意并支付") { _, _ -> payClick() }
        .create()
}
