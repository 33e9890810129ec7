/*
 * Lets the user pick one of three membership plans, agree to the member terms and pay through
 * WeChat Pay, then confirms the purchase with the server. initView asks PayViewModel for the plans
 * and wires every observer and click. The pay button goes through checkStates to goPay, and the
 * order that comes back on mPayMemberResult is handed to wxPay. A successful SDK payment triggers
 * a server sync, and only a sync that reports SUCCESSED broadcasts the membership event and closes
 * the screen. The fields memberId and vipPrice hold the current plan choice and are shared by the
 * plan observer, the plan clicks and goPay.
 */
package com.selredex.config.notes.vip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selredex.app.R
import com.selredex.app.activity.WebViewActivity
import com.selredex.app.activity.base.BaseActivity
import com.selredex.app.data.MsgEvent
import com.selredex.app.databinding.ActivityVip2Binding
import com.selredex.app.info.TypeVipInfo
import com.selredex.app.view.SP
import com.selredex.app.view.SoundEffectManager
import com.selredex.app.view.extend.setGone
import com.selredex.app.view.extend.setVisible
import com.selredex.app.view.extend.toast
import com.selredex.config.Configs
import com.selredex.config.notes.bean.PayMemberResult
import com.selredex.config.notes.pay.MemberTypeResult
import com.selredex.config.notes.pay.PayViewModel
import com.xgr.easypay.EasyPay
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli
import org.greenrobot.eventbus.EventBus

class VipDetailActivity2 : BaseActivity<ActivityVip2Binding>(ActivityVip2Binding::inflate) {

    var mTypeVipInfo: TypeVipInfo? = null

    /**
     * Id of the selected plan. It stays null until the plan list arrives or a plan card is tapped,
     * and goPay dereferences it with !!.
     */
    var memberId: String? = null

    var mPayViewModel = PayViewModel()

    /**
     * Plans in server order, with positions 0, 1 and 2 backing the three plan cards. Every read
     * here assumes at least three entries, and it starts empty before the server answers.
     */
    var mMemberData: List<MemberTypeResult> = listOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()

    }

    /**
     * Sent as "amount" in goPay. The "29" default is replaced by the first plan's price once the
     * list loads.
     */
    var vipPrice: String = "29"

    /**
     * Registers every observer and click listener and is called once from onCreate.
     */
    fun initView() {
        mPayViewModel.getMemberType(this@VipDetailActivity2)
        mPayViewModel.mMemberTypeResult.observe(this) { data ->
            mMemberData = data
            // Preselects the first plan, so paying without tapping a card buys plan 0 at its
            // listed price.
            memberId = mMemberData[0].memberId.toString()
            vipPrice = mMemberData[0].memberPrice.toString()
            binding.vipTopHy.tvVipType1.text = mMemberData[0].memberName.toString()
            binding.vipTopHy.tvVipType2.text = mMemberData[1].memberName.toString()
            binding.vipTopHy.tvVipType3.text = mMemberData[2].memberName.toString()
            binding.vipTopHy.tvPriceNumber1.text = mMemberData[0].memberPrice.toString()
            binding.vipTopHy.tvPriceNumber2.text = mMemberData[1].memberPrice.toString()
            binding.vipTopHy.tvPriceNumber3.text = mMemberData[2].memberPrice.toString()
        }
        // Receives the result of paySyncTrans. A null result shows a sync-failure toast and keeps
        // the screen open.
        mPayViewModel.mSyncTransResult.observe(this) { data ->
            if (data == null) {
                toast("支付同步失败")
                return@observe
            }
            // Any status other than SUCCESSED is ignored without a message, and the user stays on
            // this screen.
            if (data.transStatus == "SUCCESSED") {
                // Broadcasts the membership change through EventBus before closing, so subscribers
                // can refresh.
                EventBus.getDefault().post(MsgEvent("isMember_mine"))
                finish()

            }
        }


        binding.back.setOnClickListener {
            SoundEffectManager.playDialogCancelClick()
            finish()
        }
        binding.rlAdd.setOnClickListener {
            SoundEffectManager.playClick()
            // Payment starts only when the agreement checkbox is ticked. Otherwise checkStates may
            // open PaymentDialog, which can start goPay itself.
            if (checkStates()) {
                goPay()
            }

        }
        // Toggles by the view's tag, not its image. Any tag other than UNCHECK, including no tag,
        // switches the box to unchecked.
        binding.vipTopHy.checkbox.setOnClickListener {
            if (binding.vipTopHy.checkbox.tag == UNCHECK) {
                binding.vipTopHy.checkbox.setImageResource(R.mipmap.login_checked)
                binding.vipTopHy.checkbox.tag = CHECKED
            } else {
                binding.vipTopHy.checkbox.setImageResource(R.mipmap.login_uncheck)
                binding.vipTopHy.checkbox.tag = UNCHECK
            }
        }
        // The order created by userPayMember in goPay arrives here and is passed straight to the
        // WeChat SDK.
        mPayViewModel.mPayMemberResult.observe(this) {
            wxPay(it)
        }

        binding.back.setOnClickListener {
            SoundEffectManager.playDialogCancelClick()
            finish()
        }
        // Plan options: highlight the chosen one and remember its id and price
        findViewById<LinearLayout>(R.id.ll_vip_1).setOnClickListener {
            SoundEffectManager.playClick()
            findViewById<ImageView>(R.id.iv_vip_type1).setVisible()
            findViewById<ImageView>(R.id.iv_vip_type2).setGone()
            findViewById<ImageView>(R.id.iv_vip_type3).setGone()
            findViewById<TextView>(R.id.tv_price_yuan1).setTextColor(
                this@VipDetailActivity2.resources.getColor(R.color.color_yellow)
            )
            findViewById<TextView>(R.id.tv_price_yuan2).setTextColor(
                this@VipDetailActivity2.resources.getColor(R.color.color_text_common)
            )
            findViewById<TextView>(R.id.tv_price_yuan3).setTextColor(
                this@VipDetailActivity2.resources.getColor(R.color.color_text_common)
            )
            findViewById<TextView>(R.id.tv_price_number1).setTextColor(
                this@VipDetailActivity2.resources.getColor(R.color.color_yellow)
            )
            findViewById<TextView>(R.id.tv_price_number2).setTextColor(
                this@VipDetailActivity2.resources.getColor(R.color.color_text_common)
            )
            findViewById<TextView>(R.id.tv_price_number3).setTextColor(
                this@VipDetailActivity2.resources.getColor(R.color.color_text_common)
            )
            findViewById<LinearLayout>(R.id.ll_vip_1).setBackground(resources.getDrawable(R.drawable.bg_vip_product_checked))
            findViewById<LinearLayout>(R.id.ll_vip_2).setBackground(resources.getDrawable(R.drawable.bg_vip_product_uncheck))
            findViewById<LinearLayout>(R.id.ll_vip_3).setBackground(resources.getDrawable(R.drawable.bg_vip_product_uncheck))
            // Copies the first plan into the shared selection. Tapping a card before the list
            // loads indexes an empty list and throws.
            memberId = mMemberData[0].memberId.toString()
            vipPrice = mMemberData[0].memberPrice.toString()
            binding.vipTopHy.tvPriceNumber1.text = vipPrice


        }
        // Same steps as the first card, but with index 1. Tapping here sets memberId and vipPrice
        // from mMemberData[1] and highlights only the second card.
        findViewById<LinearLayout>(R.id.ll_vip_2).setOnClickListener {
            SoundEffectManager.playClick()
            findViewById<ImageView>(R.id.iv_vip_type1).setGone()
            findViewById<ImageView>(R.id.iv_vip_type2).setVisible()
            findViewById<ImageView>(R.id.iv_vip_type3).setGone()
            findViewById<TextView>(R.id.tv_price_yuan2).setTextColor(
                this@VipDetailActivity2.resources.getColor(R.color.color_yellow)
            )
            findViewById<TextView>(R.id.tv_price_yuan1).setTextColor(
                this@VipDetailActivity2.resources.getColor(R.color.color_text_common)
            )
            findViewById<TextView>(R.id.tv_price_yuan3).setTextColor(
                this@VipDetailActivity2.resources.getColor(R.color.color_text_common)
            )
            findViewById<TextView>(R.id.tv_price_number2).setTextColor(
                this@VipDetailActivity2.resources.getColor(R.color.color_yellow)
            )
            findViewById<TextView>(R.id.tv_price_number1).setTextColor(
                this@VipDetailActivity2.resources.getColor(R.color.color_text_common)
            )
            findViewById<TextView>(R.id.tv_price_number3).setTextColor(
                this@VipDetailActivity2.resources.getColor(R.color.color_text_common)
            )
            findViewById<LinearLayout>(R.id.ll_vip_2).setBackground(resources.getDrawable(R.drawable.bg_vip_product_checked))
            findViewById<LinearLayout>(R.id.ll_vip_1).setBackground(resources.getDrawable(R.drawable.bg_vip_product_uncheck))
            findViewById<LinearLayout>(R.id.ll_vip_3).setBackground(resources.getDrawable(R.drawable.bg_vip_product_uncheck))
            memberId = mMemberData[1].memberId.toString()
            vipPrice = mMemberData[1].memberPrice.toString()
            binding.vipTopHy.tvPriceNumber2.text = vipPrice
        }
        // Same steps again with index 2, for the third card.
        findViewById<LinearLayout>(R.id.ll_vip_3).setOnClickListener {
            SoundEffectManager.playClick()
            findViewById<ImageView>(R.id.iv_vip_type1).setGone()
            findViewById<ImageView>(R.id.iv_vip_type2).setGone()
            findViewById<ImageView>(R.id.iv_vip_type3).setVisible()
            findViewById<TextView>(R.id.tv_price_yuan3).setTextColor(
                this@VipDetailActivity2.resources.getColor(R.color.color_yellow)
            )
            findViewById<TextView>(R.id.tv_price_yuan1).setTextColor(
                this@VipDetailActivity2.resources.getColor(R.color.color_text_common)
            )
            findViewById<TextView>(R.id.tv_price_yuan2).setTextColor(
                this@VipDetailActivity2.resources.getColor(R.color.color_text_common)
            )
            findViewById<TextView>(R.id.tv_price_number3).setTextColor(
                this@VipDetailActivity2.resources.getColor(R.color.color_yellow)
            )
            findViewById<TextView>(R.id.tv_price_number1).setTextColor(
                this@VipDetailActivity2.resources.getColor(R.color.color_text_common)
            )
            findViewById<TextView>(R.id.tv_price_number2).setTextColor(
                this@VipDetailActivity2.resources.getColor(R.color.color_text_common)
            )
            findViewById<LinearLayout>(R.id.ll_vip_3).setBackground(resources.getDrawable(R.drawable.bg_vip_product_checked))
            findViewById<LinearLayout>(R.id.ll_vip_1).setBackground(resources.getDrawable(R.drawable.bg_vip_product_uncheck))
            findViewById<LinearLayout>(R.id.ll_vip_2).setBackground(resources.getDrawable(R.drawable.bg_vip_product_uncheck))
            memberId = mMemberData[2].memberId.toString()
            vipPrice = mMemberData[2].memberPrice.toString()
            binding.vipTopHy.tvPriceNumber3.text = vipPrice

        }
        // The second pay button reuses the main button's handler, so both share the agreement
        // check.
        binding.vipTopHy.rlAdd2.setOnClickListener {
            binding.rlAdd.callOnClick()

        }
        // Opens the member agreement page in WebViewActivity.
        binding.vipTopHy.agree.setOnClickListener {
            agreement(this)
        }


    }

    /**
     * Sets the image and the tag together, and the tag is what checkStates reads.
     */
    fun setCheckState(isTrue: Boolean) {
        if (isTrue) {
            binding.vipTopHy.checkbox.setImageResource(R.mipmap.login_checked)
            binding.vipTopHy.checkbox.tag = CHECKED
        } else {
            binding.vipTopHy.checkbox.setImageResource(R.mipmap.login_uncheck)
            binding.vipTopHy.checkbox.tag = UNCHECK
        }
    }

    /**
     * Maps the server's order fields onto the WeChat request object and starts payment with this
     * activity as host.
     */
    private fun wxPay(payMember: PayMemberResult) {
        val wxPay = WXPay.getInstance()
        val infoImpli = WXPayInfoImpli().apply {
            timestamp = payMember.timestamp
            sign = payMember.sign
            prepayId = payMember.prepayid
            partnerid = payMember.partnerid
            appid = payMember.appId
            nonceStr = payMember.noncestr
            // Fixed package value that WeChat's app payment request uses.
            packageValue = "Sign=WXPay"
        }

        EasyPay.pay(
            wxPay,
            this@VipDetailActivity2, infoImpli, object : IPayCallback {
                // SP.MMember is set from the SDK result before the server sync answers. It stays
                // true even if the later sync fails or returns another status.
                override fun success() {
                    toast("支付成功")
                    //修改用户为会员
                    SP.MMember = true
                    // The transId from the same order ties the sync to this payment, and the
                    // answer arrives on mSyncTransResult.
                    mPayViewModel.paySyncTrans(
                        this@VipDetailActivity2,
                        mapOf("transId" to payMember.transId)
                    )
                    mPayViewModel.getUserPayList(this@VipDetailActivity2)
                }

                // Shows the SDK's error code and message as they are.
                override fun failed(errorCode: Int, errorMsg: String) {
                    toast("支付失败：code" + errorCode.toString() + "msg:" + errorMsg)
                }

                override fun cancel() {
                    toast("支付取消")
                }
            })
    }


    /**
     * Takes any Activity so that both the agree link and the dialog callback can use it. The page
     * address is passed under the key "URL".
     */
    fun agreement(activity: Activity) {
        val bundle = Bundle().apply {
            putString("URL", "https://docs.example/doc/member-agreement")
        }
        WebViewActivity.actionStart(activity, bundle)
    }

    /**
     * Shows PaymentDialog when the box is unchecked and returns true only when the tag equals
     * CHECKED. A tag holding neither value returns false without a dialog.
     */
    private fun checkStates(): Boolean {
        if (binding.vipTopHy.checkbox.tag == UNCHECK) {
            showAgree()
        }
        return binding.vipTopHy.checkbox.tag == CHECKED

    }

    /**
     * Requires memberId and SP.MUserId to be non-null, because both use !! and a null throws
     * NullPointerException. The desc appends Configs.channel to a fixed label.
     */
    fun goPay() {
        val data = mapOf(
            "amount" to vipPrice,
            "memberId" to memberId!!,
            "payChannel" to "WECHAT",
            "userId" to SP.MUserId!!,
            "desc" to "购买会员-简历" + Configs.channel
        )
        mPayViewModel.userPayMember(this@VipDetailActivity2, data)
    }

    /**
     * Offers both reading the agreement and paying. The pay choice ticks the checkbox first, so
     * later taps pass checkStates.
     */
    fun showAgree() {
        val alertDialog = PaymentDialog()
        alertDialog.apply {
            setAgreeClick {
                agreement(this@VipDetailActivity2)
            }
            setPayClick {
                setCheckState(true)
                goPay()
            }
        }
        // Passing null adds the dialog without a tag that could be used to find it later.
        alertDialog.show(supportFragmentManager, null)

    }


    /**
     * UNCHECK and CHECKED are compared with the checkbox tag by value through ==.
     */
    companion object {
        private const val UNCHECK = "uncheck"

        private const val CHECKED = "checked"
        private const val FILE = "《会员用户协议》"


        fun launch(context: Context) {
            val intent = Intent(context, VipDetailActivity2::class.java)
            // NEW_TASK lets a non-Activity context, such as the application context, start this
            // screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * This overload does not add NEW_TASK, so callers should pass an Activity context.
         */
        fun launch(context: Context, id: String?) {
            val intent = Intent(context, VipDetailActivity2::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
}
