/*
 * BaseQuickAdapter calls convert for every row it binds, and each call writes one WeatherDay into
 * that row's five text views.
 */
package com.renbedex.app.ui.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbedex.app.R
import com.renbedex.app.util.WeatherDay

/**
 * One row a day: date, weekday, weather, low / high and wind speed.
 */
class WeatherAdapter(layoutResId: Int, val context: Context) :
    BaseQuickAdapter<WeatherDay, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: WeatherDay) {
        // tem2 comes first and tem1 second, so tem2 -1 with tem1 5 reads "-1° / 5°".
        helper.setText(R.id.tv_date, item.date)
            .setText(R.id.tv_week, item.week)
            .setText(R.id.tv_weather, item.wea)
            .setText(R.id.tv_temp, "${item.tem2}° / ${item.tem1}°")
            .setText(R.id.tv_wind, item.winSpeed)
    }
}
