/*
 * Shows the current weather for a chosen city, logs the device in on start, and grants VIP through
 * a rewarded video ad. initData wires the click handlers, fetches weather for the default city,
 * sends the login request and loads the province and city lists that the picker reads. Picking a
 * city or tapping refresh re-runs getWeatherData, which fills the views from the API result.
 * Presenter replies come back through onSuccess, which stores userId and is_vip in MMKV. The
 * more-weather button reads is_vip from there, and a verified ad reward calls openVip, whose
 * success writes is_vip as "1".
 */
package com.renbedex.app.ui.activity.login

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.veldatra.xqtool.model.LoginBean
import com.veldatra.xqtool.model.VipBean
import com.veldatra.xqtool.myretrofit.present.MyPresenter
import com.veldatra.xqtool.myretrofit.view.BaseView
import com.veldatra.xqtool.utils.MmkvSpUtil
import com.renbedex.app.MyApplication
import com.renbedex.app.R
import com.renbedex.app.databinding.ActivityLoginBinding
import com.renbedex.app.ui.activity.exam.ExamActivity
import com.renbedex.app.ui.activity.exam.MoreWeatherActivity
import com.renbedex.app.ui.base.BaseActivty
import com.renbedex.app.util.ToolUtil
import com.renbedex.app.util.YikeWeatherApi
import kotlinx.coroutines.launch

class LoginActivity<T>: BaseActivty<ActivityLoginBinding>(),BaseView<T>,View.OnClickListener {

    /**
     * The presenter gets this activity as its view, so login and VIP replies arrive in onSuccess
     * or onFailed typed by T.
     */
    private val myPresenter: MyPresenter<T> = MyPresenter(MyApplication.app,this)
    private val provinceList = mutableListOf<String>()
    /**
     * Parallel to provinceList: cityList[i] holds the city names of provinceList[i], so the
     * picker's two indices address it directly.
     */
    private val cityList = mutableListOf<List<String>>()
    /**
     * Default city; the picker replaces it, and it is passed through trimCity before each weather
     * request.
     */
    private var city="北京"
    override fun initView() {
        super.initView()

    }


    override fun initData() {
        super.initData()

        // 使用 TTAdSdk.isInitSuccess() 判断 SDK 是否初始化
        if (!TTAdSdk.isInitSuccess()) {
            // Without an initialized ad SDK the method returns here, so no listeners are set, no
            // weather or login request is sent and the picker lists stay empty.
            Toast.makeText(this, "SDK未初始化", Toast.LENGTH_SHORT).show()
            return
        }

        // 设置城市选择点击监听
        binding.tvCity.setOnClickListener {
            showProvinceCityPicker()
        }
        // The reward callback acts only when verify is true; it then asks for 7 days of VIP for
        // the userId saved at login, answered by the VipBean branch of onSuccess.
        RewardVideoManager.get().setRewardListener{ verify,rewardName ->
            //广告回调
            if (!verify) {
                return@setRewardListener
            }
            val map = mutableMapOf<String, Any>()
            val userId: Int = MmkvSpUtil.decodeInt("userId")
            map["user_id"] = userId

            map["days"] = 7
            myPresenter.openVip( map)
        }
        binding.ivPerson.setOnClickListener {
            startActivity(Intent(this@LoginActivity,ExamActivity::class.java))
        }

        // 设置刷新按钮点击监听
        binding.btnRefresh.setOnClickListener {
            showLoading()
            getWeatherData()
        }
        // A user counts as VIP when the stored is_vip string is non-empty and not "0"; everyone
        // else goes through the rewarded ad first.
        binding.moreTextView.setOnClickListener {
            // 检查VIP状态
            if (MmkvSpUtil.decodeString("is_vip").isNotEmpty() && MmkvSpUtil.decodeString("is_vip")!="0") {
                // VIP用户直接跳转
                val intent = Intent(this, MoreWeatherActivity::class.java)
                intent.putExtra("city", city)
                startActivity(intent)
            } else {
                // 非VIP用户弹出广告
                showLoading()
                RewardVideoManager.get().init(this,"103580512",loadingDialog)
            }
        }
        binding.tvTime.text=ToolUtil.getCurrentDateWithWeek()
        getWeatherData()
        //登录
        val map = mutableMapOf<String, Any>()
        // The login reply is handled in onSuccess as a LoginBean.
        val deviceUUID = ToolUtil.getDeviceUUID(this)
        map["device_info"] = deviceUUID
        map["source"] = "Android"

        myPresenter.userLogin( map)
        // Reads the asset file synchronously on the main thread after the requests have been
        // started.
        loadProvinceCityData()
    }

    private fun showProvinceCityPicker() {
        // 创建选择器
        val pvOptions = OptionsPickerBuilder(this) { options1, options2, options3, v ->
            // 选择后回调
            val city = cityList[options1][options2]
            this.city=city
            binding.tvCity.text=city
            showLoading()
            getWeatherData()

        }
            .setTitleText("选择城市")
            .build<String>().apply {
                setPicker(provinceList,
                    cityList)
            }
        pvOptions.show()
    }

    /**
     * Each call appends to both lists, so it must run only once or entries repeat; it expects a
     * JSON array of objects with a name and a city array of objects with a name.
     */
    private fun loadProvinceCityData() {

        val jsonStr = assets.open("province.json")
            .bufferedReader()
            .use { it.readText() }

        val jsonArray = org.json.JSONArray(jsonStr)
        for (i in 0 until jsonArray.length()) {
            val province = jsonArray.getJSONObject(i)
            val provinceName = province.getString("name")
            provinceList.add(provinceName)

            val cityArray = province.getJSONArray("city")
            val cities = mutableListOf<String>()
            for (j in 0 until cityArray.length()) {
                val city = cityArray.getJSONObject(j)
                cities.add(city.getString("name"))
            }
            cityList.add(cities)
        }
    }

    private fun getWeatherData() {
        // Runs in lifecycleScope, so the request is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            val result = YikeWeatherApi.getNowWeather("v63", trimCity(city))
            // Loading is dismissed before the null check, so the dialog closes whether or not data
            // came back; on null the views keep their old values.
            dismissLoading()
            if (result != null) {
                binding.apply {
                    tvCurrentTemp.text = "${result.tem}°"
                    // Shown as tem2 then tem1, e.g. tem2 "18" and tem1 "26" give "18° / 26°".
                    tvTempRange.text = "${result.tem2}° / ${result.tem1}°"
                    tvWeatherCondition.text = result.weather
                    tvWindSpeed.text = result.winSpeed
                    tvHumidity.text = result.humidity
                    tvFeelsLike.text = result.wind
                    tvPressure.text = result.pressure
                    tvVisibility.text=result.visibility
                    tvUvIndex.text=result.uvIndex
                    tvAqiValue.text=result.aqi
                    tvAqiValue1.text="PM2.5：${result.airPm}"
                    tvAqiValue2.text=result.airTips
                    tvAqiLevel.text=result.airLevel
                    ivWeatherIcon.setImageResource(getWeatherIconRes(result.weaImg))
                }
            } else {
                println("获取天气失败")
            }
        }
    }

    private fun trimCity(city: String): String {
        // For example "上海市" becomes "上海", while "北京" is returned unchanged.
        return if (city.endsWith("市")) {
            city.dropLast(1) // 去掉最后一个字符
        } else {
            city
        }
    }

    fun getWeatherIconRes(code: String): Int {
        // Codes not listed, including an empty one, fall back to the cloudy icon, as "yun" does.
        return when (code) {
            "qing" -> R.drawable.ic_weather_sunny
            "yin" -> R.drawable.ic_weather_overcast
            "yun" -> R.drawable.ic_weather_cloudy
            "yu" -> R.drawable.ic_weather_rain_light // 雨
            "zhongyu" -> R.drawable.ic_weather_rain// 中雨
            "xiaoyu" -> R.drawable.ic_weather_rain_light// 小雨
            "dayu" -> R.drawable.ic_weather_rain_heavy// 大雨
            "baoyu" -> R.drawable.ic_weather_rain_heavy // 暴雨
            "leizhenyu" -> R.drawable.ic_weather_thunder // 雷阵雨
            "lei" -> R.drawable.ic_weather_thunder
            "xiaoxue" -> R.drawable.ic_weather_snow
            "xue" -> R.drawable.ic_weather_snow // 雪
            "wu" -> R.drawable.ic_weather_fog // 雾
            "mai" -> R.drawable.ic_weather_fog // 霾
            else -> R.drawable.ic_weather_cloudy
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared reward video manager when the activity ends.
        RewardVideoManager.get().destroy()
    }

    override fun onSuccess(model: T) {
        if(model is LoginBean){
            // Only code "0" counts as success; the stored userId and is_vip feed the reward
            // request and the VIP check.
            if(model.code == "0"){
                MmkvSpUtil.encode("userId", model.data.id)
                MmkvSpUtil.encode("is_vip", model.data.is_vip)
            }else {
                showMsg(model.msg)
            }

        }else if(model is VipBean){
            if(model.code == "0"){
                ToastUtils.showShort("开通成功!")
                // Writing "1" makes the more-weather button open MoreWeatherActivity directly from
                // then on.
                MmkvSpUtil.encode("is_vip", "1")
            }else {
                showMsg(model.msg)
            }

        }
    }

    override fun onFailed(msg: String) {
        // Failures close the loading dialog before showing the message.
        dismissLoading()
        showMsg(msg)
    }

    override fun onClick(v: View) {
    }

}
