/*
 * Fetches current weather for a location over HTTP and turns the JSON reply into a
 * WeatherNowResponse, or null on any failure. The URL is built from BASE_URL at each call, so
 * setBaseUrl only affects requests made after it.
 */
package com.renbedex.app.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

object QWeatherApi {

    private const val API_KEY = "YOUR_QWEATHER_API_KEY"
    /**
     * Kept as var so setBaseUrl can point later requests elsewhere.
     */
    private var BASE_URL = "https://api.qweather.com/v7/weather/now"

    /**
     * One client is reused by every call.
     */
    private val client = OkHttpClient()

    fun setBaseUrl(url: String) {
        BASE_URL = url
    }

    /**
     * execute blocks the thread, so the work runs on Dispatchers.IO; a missing body, a code other
     * than "200", or any thrown exception all yield null.
     */
    suspend fun getNowWeather(location: String): WeatherNowResponse? =
        withContext(Dispatchers.IO) {
            try {
                val url =
                    "$BASE_URL?location=$location&key=$API_KEY"

                val request = Request.Builder()
                    .url(url)
                    .build()

                val response = client.newCall(request).execute()
                val body = response.body?.string() ?: return@withContext null

                val root = JSONObject(body)

                // optString returns "" for a missing code, so that case also returns null, as does
                // "401".
                if (root.optString("code") != "200") return@withContext null

                // getJSONObject throws if "now" is absent, and the catch turns that into null.
                val nowJson = root.getJSONObject("now")

                val now = Now(
                    temp = nowJson.optString("temp"),
                    text = nowJson.optString("text"),
                    windDir = nowJson.optString("windDir")
                )

                // The code is written as "200" because only that value gets past the earlier
                // check.
                WeatherNowResponse(
                    code = "200",
                    now = now
                )

            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
}
