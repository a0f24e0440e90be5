/*
 * Shows the signed-in user's device and membership details. initData reads the stored user id,
 * shows a loading indicator and asks the presenter for user info. The presenter answers through
 * onSuccess or onFailed, and both dismiss the indicator. On code "0" the device and membership
 * texts are filled in and the is_vip flag is saved to MMKV; any other code shows the server
 * message.
 */
package com.renbedex.app.ui.activity.exam

import android.content.Intent
import android.view.View
import com.veldatra.xqtool.model.UserInfoBean
import com.veldatra.xqtool.myretrofit.present.MyPresenter
import com.veldatra.xqtool.myretrofit.view.BaseView
import com.veldatra.xqtool.utils.MmkvSpUtil
import com.renbedex.app.MyApplication
import com.renbedex.app.databinding.ActivityExamBinding
import com.renbedex.app.ui.activity.WebViewActivity
import com.renbedex.app.ui.base.BaseActivty
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

class ExamActivity<T> : BaseActivty<ActivityExamBinding>(), BaseView<T>, View.OnClickListener {

    /**
     * The presenter gets this activity as its BaseView, so its results arrive in onSuccess or
     * onFailed.
     */
    private val myPresenter = MyPresenter(MyApplication.app, this)

    override fun initView() {
        super.initView()
        initNavTitle("个人信息")
    }

    override fun initData() {
        super.initData()

        showLoading()
        val params: MutableMap<String, Any> = HashMap()
        val userId = MmkvSpUtil.decodeInt("userId")
        params["user_id"] = userId
        myPresenter.getUserInfo(params)

        binding.ysLayout.setOnClickListener {
            val intent = Intent(mContext, WebViewActivity::class.java)
            intent.putExtra("url", "http://privacy.example/yinsi/")
            intent.putExtra("title", "隐私政策")
            mContext.startActivity(intent)
        }
    }

    override fun onSuccess(model: T) {
        dismissLoading()
        // Only UserInfoBean results are handled; other model types are ignored.
        when (model) {
            is UserInfoBean -> {
                if (model.code.equals("0")) {
                    binding.deviceInfo.text = model.data.device_info
                    // An is_vip of "0" means not subscribed; any other value shows the formatted
                    // expiry time.
                    if (model.data.is_vip.equals("0")) {
                        binding.vipInfo.text = "未开通"
                    } else {
                        binding.vipInfo.text = "到期时间：${formatTime(model.data.vip_expire_time)}"
                    }
                    // The flag is saved exactly as the server sent it, so later reads of "is_vip"
                    // see this value.
                    MmkvSpUtil.encode("is_vip", model.data.is_vip)
                } else {
                    showMsg(model.msg)
                }
            }
        }
    }

    /**
     * Parses an ISO-8601 timestamp with an offset and keeps only minute precision. The time stays
     * in the input's own offset and is not converted to the device zone. A string without an
     * offset makes OffsetDateTime.parse throw DateTimeParseException.
     */
    fun formatTime(time: String): String {
        val outputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
        return OffsetDateTime.parse(time).format(outputFormatter)
    }

    override fun onFailed(msg: String) {
        dismissLoading()
        showMsg(msg)
    }

    override fun onClick(v: View) {
    }
}
