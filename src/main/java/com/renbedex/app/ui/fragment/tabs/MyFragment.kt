/*
 * A tab screen that owns a presenter wired to the application and to itself as the view, and
 * reports presenter results to the user. Success with a UserInfoBean whose code is not "0" shows
 * its msg, and failure hides loading and shows the error.
 */
package com.renbedex.app.ui.fragment.tabs

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.veldatra.xqtool.model.UserInfoBean
import com.veldatra.xqtool.myretrofit.present.MyPresenter
import com.veldatra.xqtool.myretrofit.view.BaseView
import com.renbedex.app.MyApplication
import com.renbedex.app.databinding.FragmentMyBinding
import com.renbedex.app.ui.base.BaseFragment

class MyFragment<T> : BaseFragment<FragmentMyBinding>(), View.OnClickListener, BaseView<T> {
    /**
     * Created with the fragment, so it exists before initView or initData run; passing this makes
     * presenter callbacks land in onSuccess and onFailed.
     */
    private val myPresenter = MyPresenter(MyApplication.app, this)
    override fun initView() {
        super.initView()

    }

    override fun initData() {
        super.initData()

    }

    override fun onClick(v: View?) {
    }

    /**
     * Only UserInfoBean results are checked, and any other T is ignored; code "0" shows nothing,
     * while "1" toasts msg.
     */
    override fun onSuccess(model: T) {
        if (model is UserInfoBean) {
            if (model.code != "0")
                ToastUtils.showShort(model.msg)
        }

    }

    /**
     * Loading is dismissed before the toast, so the spinner never stays up behind the message.
     */
    override fun onFailed(msg: String) {
        dismissLoading()
        ToastUtils.showShort(msg)
    }
}
