/*
 * Fetches current weather for a city over HTTP and maps the JSON reply into a YikeWeatherResponse
 * with a list of WeatherDay entries. The object holds one shared OkHttpClient and a mutable base
 * URL. setBaseUrl changes the endpoint for every later getNowWeather call. getNowWeather runs the
 * blocking request on the IO dispatcher, reads the top-level fields and the "data" array, and
 * returns null on any failure.
 */
package com.renbedex.app.util

import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

object YikeWeatherApi {
    /**
     * Mutable so that setBaseUrl can redirect requests; it is read again each time a request URL
     * is built.
     */
    private var BASE_URL = "https://gfeljm.tianqiapi.com/api"
    private val client = OkHttpClient()
    
    fun setBaseUrl(url: String) {
        BASE_URL = url
    }
    
    /**
     * The call uses blocking execute(), so withContext(Dispatchers.IO) keeps it off the caller's
     * thread.
     */
    suspend fun getNowWeather(version: String = "v63", city: String = "北京"): YikeWeatherResponse? = withContext(
        Dispatchers.IO) {
        try {
            // Non-ASCII names such as the default city become percent-escaped UTF-8 in the query
            // string.
            val encodedCity = URLEncoder.encode(city, "UTF-8")
            val url = "$BASE_URL?unescape=1&version=$version&appid=YOUR_APP_ID&appsecret=YOUR_APP_SECRET&city=$encodedCity"
            val request = Request.Builder().url(url).build()
            val response = client.newCall(request).execute()
            // An error status gives null, like any other failure.
            if (!response.isSuccessful) {
                response.close()
                return@withContext null
            }
            // A missing body also yields null; string() reads the whole body at once.
            val bodyString = response.body?.string() ?: return@withContext null
            
            // Malformed JSON throws here, and the catch turns that into null.
            val json = JSONObject(bodyString)
            val dataList = mutableListOf<WeatherDay>()
            // A missing "data" key leaves dataList empty rather than failing, and optString gives
            // "" for absent keys, so every field is a non-null String.
            val dataArray = json.optJSONArray("data")
            if (dataArray != null) {
                for (i in 0 until dataArray.length()) {
                    // If any element is not an object, getJSONObject throws and the whole result
                    // becomes null.
                    val dayJson = dataArray.getJSONObject(i)
                    dataList.add(
                        WeatherDay(
                            date = dayJson.optString("date"),
                            week = dayJson.optString("week"),
                            wea = dayJson.optString("wea"),
                            weaImg = dayJson.optString("wea_img"),
                            tem = dayJson.optString("tem"),
                            tem1 = dayJson.optString("tem1"),
                            tem2 = dayJson.optString("tem2"),
                            humidity = dayJson.optString("humidity"),
                            winSpeed = dayJson.optString("win_speed"),
                            air = dayJson.optString("air"),
                            airLevel = dayJson.optString("air_level"),
                        )
                    )
                }
            }
            
            // This is the last expression of the try block, so it becomes the withContext result.
            YikeWeatherResponse(
                city = json.optString("city"),
                tem = json.optString("tem"),
                tem1 = json.optString("tem1"),
                tem2 = json.optString("tem2"),
                weather = json.optString("wea"),
                winSpeed = json.optString("win_speed"),
                pressure = json.optString("pressure"),
                wind = json.optString("win"),
                humidity = json.optString("humidity"),
                uvIndex = json.optString("uvIndex"),
                visibility = json.optString("visibility"),
                airPm = json.optString("air_pm25"),
                airTips = json.optString("air_tips"),
                airLevel = json.optString("air_level"),
                aqi = json.optString("air"),
                weaImg = json.optString("wea_img"),
                data = dataList,
            )
        } catch (error: Exception) {
            // The error is only printed, and callers just see null.
            error.printStackTrace()
            null
        }
    }
}
