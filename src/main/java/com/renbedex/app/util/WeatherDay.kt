/*
 * Groups one day's weather values, with every field a non-null string, from date through airLevel.
 */
package com.renbedex.app.util

data class WeatherDay(
    val date: String,
    val week: String,
    val wea: String,
    val weaImg: String,
    val tem: String,
    val tem1: String,
    val tem2: String,
    val humidity: String,
    val winSpeed: String,
    val air: String,
    val airLevel: String
)
