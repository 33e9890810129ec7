/*
 * Builds the account screen: a header with the user's name and avatar, a VIP upgrade row, and a
 * vertical menu whose rows dispatch on a type string. When a token is stored in SP, onViewCreated
 * starts a Retrofit fetch of the user's profile. Its callback writes the profile, user id and
 * member flag back into SP and then updates the header. onResume and onHiddenChanged only repaint
 * the header from the cached SP.MUserInfo, while a sticky EventBus message "isMember_mine"
 * triggers a new fetch. EventBus registration in onViewCreated is paired with unregistration in
 * onDestroyView, so the subscriber is registered once per view.
 */
package com.selredex.app.fragment

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.selredex.app.R
import com.selredex.app.activity.base.BaseFragment
import com.selredex.app.activity.login.SetVoiceActivity
import com.selredex.app.activity.login.UserInfoActivity
import com.selredex.app.data.MsgEvent
import com.selredex.app.databinding.FragmentMineBinding
import com.selredex.app.info.UserInfo
import com.selredex.app.view.AppInfoUtil
import com.selredex.app.view.SP
import com.selredex.app.view.SoundEffectManager
import com.selredex.app.view.extend.setInVisible
import com.selredex.app.view.extend.setVisible
import com.selredex.common.util.ToastUtil
import com.selredex.config.Configs
import com.selredex.config.ConstantMethod
import com.selredex.config.notes.NAPi
import com.selredex.config.notes.NConstant
import com.selredex.config.notes.download.HistoryDownloadActivity
import com.selredex.config.notes.login.NLoginActivity
import com.selredex.config.notes.vip.VipDetailActivity2
import com.selredex.config.util.VIPUtils
import com.tencent.mm.opensdk.utils.Log

import me.simple.ktx.dp
import me.simple.ktx.isNotNullAndEmpty
import me.simple.ktx.isNull

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

import timber.log.Timber

import java.io.IOException

class MineFragment : BaseFragment<FragmentMineBinding>(FragmentMineBinding::inflate){

    /**
     * Captured once, when the fragment instance is constructed, as the epoch milliseconds in
     * decimal text.
     */
    val timestamp = System.currentTimeMillis().toString()

    /**
     * A null or empty token opens the login activity with a click sound; any other token opens the
     * user info screen without the sound. Both the loginInfo area and the touxiang avatar route
     * here.
     */
    private fun gotoUserOrLogin() {
        val token = SP.MNToken
        if (token == null || token.isEmpty()) {
            SoundEffectManager.playClick()
            val intent = Intent(context, NLoginActivity::class.java)
            startActivity(intent)
        } else {
            val intent = Intent(context, UserInfoActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
    }



    /**
     * Order matters: the header is filled first (by fetch or fallback), then the click listeners
     * are set, then the menu adapter is built, and EventBus is registered last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // With a token, the header text is not set here; it is filled later by the fetch callback,
        // or by onResume from the cached SP.MUserInfo in the meantime.
        if (SP.MNToken.isNotNullAndEmpty()) {
            getUerInfo(SP.MNToken!!)
        }else{
            binding.name.text= "点击登录/注册"
            Glide.with(this).load(R.drawable.login_icon_wx).dontAnimate().dontTransform().circleCrop().placeholder(R.drawable.login_icon_wx).override(64.dp).into(binding.touxiangImage)
        }

        // The VIP flag is read only once per view, so the visibility of rlDress is not updated on
        // resume if VIPUtils.VIP changes later.
        if (VIPUtils.VIP) {
            binding.rlDress.setInVisible()
        }else{
            binding.rlDress.setVisible()
        }

        binding.loginInfo.setOnClickListener {
            gotoUserOrLogin()
        }
        binding.touxiang.setOnClickListener {
            gotoUserOrLogin()
        }

        // Unlike gotoUserOrLogin, this row plays the click sound before the token check, so it
        // sounds for both outcomes.
        binding.rlDataSta.setOnClickListener {
            SoundEffectManager.playClick()
            val token = SP.MNToken
            if (token == null || token.isEmpty()) {
                val intent = Intent(requireActivity(), NLoginActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(context, HistoryDownloadActivity::class.java)
                startActivity(intent)
            }
        }

        binding.rlDress.setOnClickListener {
            SoundEffectManager.playClick()
            val token = SP.MNToken
            if (token == null || token.isEmpty()) {
                val intent = Intent(requireActivity(), NLoginActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(context, VipDetailActivity2::class.java)
                startActivity(intent)
            }
        }
        binding.bbb.setOnClickListener {

        }
        binding.ccc.setOnClickListener {

        }
        // Both aaa and ddd only replay the animation on the line view, the same call made in
        // onResume and onHiddenChanged.
        binding.aaa.setOnClickListener {
            binding.line.playAnimation()
        }
        binding.ddd.setOnClickListener {
            binding.line.playAnimation()
        }


        // The adapter is built and its list filled inside let before it is assigned, so the rows
        // exist before the RecyclerView first lays out and no notify call is needed.
        binding.rvMine.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.rvMine.adapter = MineAdapter(view.context, { type ->
            when (type) {
                MineFragment.FUNC_SETS -> {
                    SoundEffectManager.playClick()
                    ConstantMethod.privacy(requireActivity())
                }
                // Login comes first, then the member check. Either VIPUtils.VIP or SP.MMember is
                // enough. For example, VIP false and MMember true skips the VIP page and opens
                // pptWeb2.
                MineFragment.CLASS_SET -> {
                    SoundEffectManager.playClick()
                    val token = SP.MNToken
                    if (token == null || token.isEmpty()) {
                        val intent = Intent(requireActivity(), NLoginActivity::class.java)
                        startActivity(intent)
                    } else {
                        if (!VIPUtils.VIP && !SP.MMember) {
                            VipDetailActivity2.launch(requireActivity())
                        } else {
                            ConstantMethod.pptWeb2(requireActivity())
                        }
                    }
                }
                MineFragment.VOICE_SET -> {
                    SoundEffectManager.playClick()
                    val intent = Intent(context, SetVoiceActivity::class.java)
                    startActivity(intent)
                }
                // Same gate as CLASS_SET, but a member is sent to pptWeb instead of pptWeb2.
                MineFragment.FOUR_WHAT -> {
                    SoundEffectManager.playClick()
                    val token = SP.MNToken
                    if (token == null || token.isEmpty()) {
                        val intent = Intent(requireActivity(), NLoginActivity::class.java)
                        startActivity(intent)
                    } else {
                        if (!VIPUtils.VIP && !SP.MMember) {
                            VipDetailActivity2.launch(requireActivity())
                        } else {
                            ConstantMethod.pptWeb(requireActivity())
                        }
                    }
                }
                MineFragment.SYSTEM_SET -> {
                    SoundEffectManager.playClick()
                    ConstantMethod.agreement(requireActivity())
                }
                // This row plays no click sound. The market URI is built from this app's package
                // name. When no installed app handles it, the ActivityNotFoundException is logged
                // and nothing else happens.
                MineFragment.GOOD_COMM -> {
                    val uri: Uri = Uri.parse(
                        "market://details?id=" + AppInfoUtil.getPackageName(requireActivity())
                    )
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try { startActivity(intent) } catch (e: ActivityNotFoundException) { Timber.e(e) }
                }
                MineFragment.ABOUT_US -> {
                    SoundEffectManager.playClick()
                    contactService()
                }
            }
        }).let {
            // Row labels depend only on VIPUtils.VIP, while the click gate above also accepts
            // SP.MMember. A member whose VIP flag is false therefore sees the suffixed label but
            // can still open the entry.
            if (VIPUtils.VIP) {
                it.list.add(MineData(R.drawable.function_setting, "PPT模板", FOUR_WHAT))
            }else{
                it.list.add(MineData(R.drawable.function_setting, "PPT模板(VIP可用)", FOUR_WHAT))
            }
            if (VIPUtils.VIP) {
                it.list.add(MineData(R.drawable.function_setting, "简历模板资源", CLASS_SET))
            }else{
                it.list.add(MineData(R.drawable.function_setting, "简历模板资源(VIP可用)", CLASS_SET))
            }
            // The rows appear in the order they are added, seven in all. Each type string must
            // match a branch in the when above, or clicking that row does nothing.
            it.list.add(MineData(R.drawable.four_what, "隐私政策", FUNC_SETS))
            it.list.add(MineData(R.drawable.about_feedback, "用户协议", SYSTEM_SET))
            it.list.add(MineData(R.drawable.mine_voice_set, "声音设置", VOICE_SET))
            it.list.add(MineData(R.drawable.mine_voice_set, "好评送简历模板", GOOD_COMM))
            it.list.add(MineData(R.drawable.mine_about_us, "联系客服", ABOUT_US))
            it
        }

        //注册广播
        EventBus.getDefault().register(this)

    }
    /**
     * Because the subscription is sticky, the last posted MsgEvent is delivered on the main thread
     * as soon as register runs in onViewCreated. A retained "isMember_mine" event therefore starts
     * a second fetch right after the one made there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun receiveMsgEvent(mMsgEvent: MsgEvent) {
        if (mMsgEvent.msg == "isMember_mine") {
            if (SP.MNToken.isNotNullAndEmpty()) {
                getUerInfo(SP.MNToken!!)
            }
        }
    }

    /**
     * Only the transition to visible is handled. It repaints the header from the cache, with no
     * network call.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            //获取用户信息
            getUserInfo()
            binding.line.playAnimation()
        }
    }

    /**
     * On first display this runs after onViewCreated, so the cached profile is shown while the
     * fetch is in flight, and the callback overwrites it when the reply arrives.
     */
    override fun onResume() {
        super.onResume()
        //获取用户信息
        getUserInfo()
        binding.line.playAnimation()
    }

    /**
     * EventBus throws if an already-registered subscriber registers again, so this unregistration
     * must stay paired with the registration in onViewCreated when the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        //注销广播
        EventBus.getDefault().unregister(this)
    }

    /**
     * A null cached profile gives the same fallback text and default drawable that onViewCreated
     * uses. A profile with a null portrait still loads the default drawable. tvDate is not touched
     * here.
     */
    private fun getUserInfo() {
        val mUserInfo = SP.MUserInfo
        binding.name.text = mUserInfo?.nickname ?: "点击登录/注册"
        Glide.with(this)
            .load(mUserInfo?.portrait ?: R.drawable.login_icon_wx).dontAnimate().dontTransform()
            .circleCrop().placeholder(R.drawable.login_icon_wx).override(64.dp)
            .into(binding.touxiangImage)
    }

    /**
     * The message shows both contact values from Configs. The positive button copies the first
     * value and the negative button copies the second, and each then closes the dialog.
     */
    fun contactService() {
        val contactServiceDialog = AlertDialog.Builder(requireActivity())
        contactServiceDialog.setMessage("客服微信：${Configs.customerService}\n小红书：${Configs.customerServiceXhs}\n反馈必回")
        contactServiceDialog.setPositiveButton("复制微信") { dialog, _ -> // 关闭当前对话框
            copyText(Configs.customerService)
            dialog?.dismiss()
        }
        contactServiceDialog.setNegativeButton("复制小红书") { dialog, _ ->
            copyText(Configs.customerServiceXhs)
            dialog?.dismiss()
        }
        contactServiceDialog.show()
    }

    //get获取用户信息
    private fun getUerInfo(token: String) {
        // A new Retrofit instance is built on every call, with no converter, so the reply arrives
        // as a raw ResponseBody and is parsed by hand below. enqueue runs the request off the main
        // thread, and Retrofit delivers the callbacks on the Android main thread.
        Retrofit.Builder()
            .baseUrl(NConstant.XyUrl)
            .build().create(NAPi::class.java).getUserInfo(token)
            .enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    // If the view was destroyed before the reply arrived, the callback returns
                    // before touching the binding or calling requireActivity.
                    if (view == null) return
                    try {
                        // A non-2xx reply has no body here. For example, HTTP 500 becomes
                        // IOException("HTTP 500"), and the catch below opens login.
                        val jsonBody = response.body()?.string() ?: throw IOException("HTTP ${response.code()}")
                        Log.e("获取用户信息", "UerInfo$jsonBody")
                        // A JSON "code" of 401 opens login but leaves SP.MNToken in place. A body
                        // without a "code" key, or one that is not JSON, makes getInt or
                        // JSONObject throw, which also ends in login through the catch.
                        if (jsonBody.isNotEmpty() && JSONObject(jsonBody).getInt("code") == 401) {
                            val intent = Intent(requireActivity(), NLoginActivity::class.java)
                            startActivity(intent)
                        } else {
                            //请求成功返回用户数据
                            val json = Gson().fromJson(
                                jsonBody,
                                UserInfo::class.java
                            )
                            // Gson returns null for an empty body, and an error reply has no data.
                            // In both cases the token is cleared before login opens, so later
                            // checks treat the user as logged out.
                            if (json?.data.isNull()) {
                                SP.MNToken = null
                                intentToLoginActivity()
                            } else {
                                // SP is written before the view, so later token and member checks
                                // use the new values even if drawing fails. isVip null gives
                                // false, "1" gives true, and any other value such as "0" gives
                                // false.
                                SP.MUserInfo = json.data
                                SP.MUserId =  json.data.userId
                                if (json.data.isVip.isNull()) {
                                    SP.MMember = false
                                }else{
                                    SP.MMember = json.data.isVip == "1"
                                }
                                // tvDate is set only for members. It is never reset here, so a
                                // previous member text stays until the view is recreated.
                                if (SP.MMember) {
                                    binding.tvDate.text = "已开通尊贵会员"
                                }
                                binding.let {
                                    Glide.with(requireActivity())
                                        .load(json.data.portrait).dontAnimate().dontTransform()
                                        .circleCrop().placeholder(R.drawable.login_icon_wx).override(64.dp)
                                        .into(it.touxiangImage)
                                    it.name.text = json.data.nickname
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A failure while reading or parsing the body is handled the same way as a
                        // network failure: the login screen opens.
                        intentToLoginActivity()
                        Timber.tag("getUerInfo：").e(e.toString())
                        e.printStackTrace()
                    }
                }

                // Network errors and cancellation reach this method. It opens login but keeps the
                // stored token, so the next onViewCreated tries the same token again.
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    if (view == null) return
                    intentToLoginActivity()
                    Timber.tag("getUerInfo：").e(t.toString())
                }
            })
    }

    private fun intentToLoginActivity() {
        val intent = Intent(requireActivity(), NLoginActivity::class.java)
        startActivity(intent)
    }

    //复制内容
    private fun copyText(text: String) {
        // The clip is given a null label. The toast echoes the copied text back to the user.
        val clipboard =
            requireActivity().getSystemService(
                Context.CLIPBOARD_SERVICE
            ) as ClipboardManager
        val clip = ClipData.newPlainText(null, text)
        clipboard.setPrimaryClip(clip)
        ToastUtil.showToast(activity, "复制成功:$text")
    }


    /**
     * The default type matches no constant in the companion, so a row built without an explicit
     * type does nothing when clicked.
     */
    class MineData(var img:Int, var title:String, var type: String = "Optimize_settings")
    /**
     * The adapter holds no selection state. Each row only forwards its type string to itemOnClick,
     * and the fragment decides what happens.
     */
    class MineAdapter(
        private val context: Context,
        private val itemOnClick: (String) -> Unit,
        private val inflater: LayoutInflater = LayoutInflater.from(context)
    ) : RecyclerView.Adapter<MineAdapter.MineHolder>() {

        /**
         * The list is public and mutable. Changes made after the adapter is attached are not shown
         * until a notify method is called.
         */
        var list: MutableList<MineData> = mutableListOf()
        //存储每一个子项对象
        class MineHolder(
            view: View,
            val img: ImageView = view.findViewById(R.id.tag_img), //图片
            val title: TextView = view.findViewById(R.id.title)
            //文本
        ) : RecyclerView.ViewHolder(view)

        //创建视图保持器
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            MineHolder(inflater.inflate(R.layout.item_mine, parent, false))

        //绑定数据 绑定一条填一条数据
        override fun onBindViewHolder(holder: MineHolder, position: Int) {
            // The click listener is set again on every bind and reads the row at the bound
            // position, so recycled holders always report the type of the row they currently show.
            holder.img.setImageResource(list[position].img)
            holder.title.text = list[position].title
            holder.itemView.setOnClickListener {
                itemOnClick.invoke(list[position].type)
            }
        }

        //获取子项数量
        override fun getItemCount() = list.size
    }


    /**
     * Each value equals its own name, and all seven are distinct, so the when in onViewCreated can
     * match rows by plain string equality.
     */
    companion object {

        const val ABOUT_US = "ABOUT_US"
        const val FUNC_SETS = "FUNC_SETS"
        const val FOUR_WHAT = "FOUR_WHAT"
        const val CLASS_SET = "CLASS_SET"
        const val VOICE_SET = "VOICE_SET"
        const val SYSTEM_SET = "SYSTEM_SET"
        const val GOOD_COMM = "GOOD_COMM" //好评

    }

}
