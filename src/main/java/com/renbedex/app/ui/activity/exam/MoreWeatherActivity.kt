/*
 * Shows a multi-day weather list for a city passed in the intent, or a default city when no extra
 * is given. initView sets up the RecyclerView and adapter, shows loading and calls getWeatherData.
 * That method fetches weather in a coroutine, with the city's trailing "市" removed, and passes the
 * response's data list to the adapter. The presenter and BaseView callbacks are wired up, but no
 * presenter request is made from this screen.
 */
package com.renbedex.app.ui.activity.exam

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldatra.xqtool.model.BaseBean
import com.veldatra.xqtool.model.UserInfoBean
import com.veldatra.xqtool.myretrofit.present.MyPresenter
import com.veldatra.xqtool.myretrofit.view.BaseView
import com.renbedex.app.MyApplication
import com.renbedex.app.R
import com.renbedex.app.databinding.ActivityMoreWeatherBinding
import com.renbedex.app.ui.adapter.WeatherAdapter
import com.renbedex.app.ui.base.BaseActivty
import com.renbedex.app.util.YikeWeatherApi
import kotlinx.coroutines.launch

class MoreWeatherActivity<T> : BaseActivty<ActivityMoreWeatherBinding>(), BaseView<T>,
    View.OnClickListener {

    private val myPresenter = MyPresenter(MyApplication.app, this)
    /**
     * Created in initView, so it is null before that runs.
     */
    var mAdapter: WeatherAdapter? = null

    private var data: MutableList<BaseBean> = ArrayList<BaseBean>()

    private var city: String = "北京"  // 默认城市

    override fun initView() {
        super.initView()
        initNavTitle("未来7天天气预报")
        val cityName = intent.getStringExtra("city")
        // getStringExtra returns null when the extra is missing, so the default city is used then.
        city = cityName ?: "北京"
// 设置RecyclerView
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = WeatherAdapter(R.layout.item_seven_day_weather, this)
        binding.recyclerView.adapter = mAdapter

        showLoading()
        getWeatherData()
    }
    private fun getWeatherData() {
        // lifecycleScope cancels this coroutine when the activity is destroyed, so the adapter is
        // not touched afterwards.
        lifecycleScope.launch {
            val nowWeather =
                YikeWeatherApi.getNowWeather("v9", trimCity(city))
            // Loading is dismissed whether the fetch succeeded or not.
            dismissLoading()
            // A null result counts as a failure and is only logged; the list stays empty.
            if (nowWeather != null && mAdapter != null) {
                mAdapter?.setNewData(nowWeather.data)

            } else {
                System.out.println("获取天气失败")
            }
        }
    }

    /**
     * For example, "北京市" becomes "北京". Only one trailing "市" is removed, and names without it are
     * returned unchanged.
     */
    private fun trimCity(city: String): String {
        return if (city.endsWith("市")) {
            city.dropLast(1)
        } else {
            city
        }
    }

    override fun initData() {
        super.initData()
    }

    /**
     * Only UserInfoBean results are inspected, and only a non-"0" code leads to a visible message.
     */
    override fun onSuccess(model: T) {
        dismissLoading()
        when (model) {
            is UserInfoBean -> {
                if (model.code.equals("0")) {
                } else {
                    showMsg(model.msg)
                }
            }
        }
    }

    override fun onFailed(msg: String) {
        dismissLoading()
        showMsg(msg)
    }

    override fun onClick(v: View) {
    }
}
