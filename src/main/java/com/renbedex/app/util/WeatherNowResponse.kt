/*
 * Pairs a reply code with current conditions; QWeatherApi only builds it with "200".
 */
package com.renbedex.app.util

data class WeatherNowResponse(
    val code: String,
    val now: Now?
)
