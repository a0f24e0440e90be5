package com.renbedex.app.util

/**
 * Every field is a String as received; absent values arrive as empty strings, and data may be an
 * empty list.
 */
data class YikeWeatherResponse(
    val city: String, // 城市
    val tem: String, // 温度(°C)
    val tem1: String, // 最高温度(°C)
    val tem2: String, // 最低温度(°C)
    val winSpeed: String, // 风速
    val weather: String, // 当前天气
    val weaImg: String, // 天气图标
    val pressure: String, // 气压
    val uvIndex: String, // 紫外线说明
    val visibility: String, // 能见度比例
    val airPm: String, // 空气质量-颗粒物指数
    val airTips: String, // 空气详细指数描述
    val airLevel: String, // 空气质量等级(状态：优、良、轻度污染)
    val wind: String, // 风向
    val humidity: String, // 湿度(%)
    val aqi: String, // 空气质量指数
    val data: List<WeatherDay> // 每日天气数据
)
