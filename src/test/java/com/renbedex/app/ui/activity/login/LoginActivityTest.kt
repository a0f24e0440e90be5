/*
 * Starts the app from its manifest launcher, the login screen, against the replacement weather and
 * backend servers, then checks what it shows and stores. Expected weather is fetched from the same
 * server through YikeWeatherApi, so assertions follow whatever the server returns. Cases cover the
 * first load for Beijing with automatic login, a failed login, refresh with the weather server up
 * and down, the city picker, weather icons, and the more button before and after a verified
 * reward.
 */
package com.renbedex.app.ui.activity.login

import android.widget.Button
import android.widget.NumberPicker
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.renbedex.app.MyApplication
import com.renbedex.app.R
import com.renbedex.app.Servers
import com.renbedex.app.latestToast
import com.renbedex.app.launchFromManifest
import com.renbedex.app.post
import com.renbedex.app.ui.activity.exam.MoreWeatherActivity
import com.renbedex.app.util.YikeWeatherApi
import com.renbedex.app.waitFor
import com.veldatra.xqtool.utils.MmkvSpUtil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @get:Rule
    val servers = Servers()

    /**
     * The reward flag is static test state; resetting it keeps one test's verified reward out of
     * the next.
     */
    @After
    fun tearDown() = TTRewardVideoAd.setRewardVerifiedForTest(false)

    /** Starts the app and waits for the weather and the login. */
    private fun start(): LoginActivity<Any> {
        val activity: LoginActivity<Any> = launchFromManifest()
        // Weather and login replies arrive independently, so both the temperature text and the
        // stored is_vip must be set.
        waitFor { activity.binding.tvCurrentTemp.text.isNotEmpty() && MmkvSpUtil.decodeString("is_vip").isNotEmpty() }
        return activity
    }

    /**
     * runBlocking waits for the suspending call, and !! fails the test if it returned null.
     */
    private fun nowWeather(city: String) = runBlocking { YikeWeatherApi.getNowWeather("v63", city)!! }

    @Test
    fun startShowsWeatherOfBeijingAndLogsIn() {
        val binding = start().binding
        assertTrue(RuntimeEnvironment.getApplication() is MyApplication)
        val expected = nowWeather("北京")
        assertEquals("北京", binding.tvCity.text.toString())
        assertTrue(binding.tvTime.text.contains("星期"))
        assertEquals("${expected.tem}°", binding.tvCurrentTemp.text.toString())
        assertEquals("${expected.tem2}° / ${expected.tem1}°", binding.tvTempRange.text.toString())
        assertEquals("PM2.5：${expected.airPm}", binding.tvAqiValue1.text.toString())
        assertEquals(expected.wind, binding.tvFeelsLike.text.toString())
        assertEquals(R.drawable.ic_weather_sunny, shadowOf(binding.ivWeatherIcon.drawable).createdFromResId)
        // A fresh backend gives the first login id 1 and no VIP.
        assertEquals(1, MmkvSpUtil.decodeInt("userId").toInt())
        assertEquals("0", MmkvSpUtil.decodeString("is_vip"))
    }

    @Test
    fun loginFailureShowsMessage() {
        // With the backend down, login ends in onFailure, whose toast is awaited below.
        servers.backend.stop()
        val activity: LoginActivity<Any> = launchFromManifest()
        waitFor { latestToast()?.startsWith("网络请求失败") == true }
        assertEquals("", MmkvSpUtil.decodeString("is_vip"))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun refreshLoadsAgainAndFailureLeavesTheScreen() {
        val binding = start().binding
        // Cleared so the wait below can tell that a new reply arrived.
        binding.tvCurrentTemp.text = ""
        binding.btnRefresh.performClick()
        waitFor { binding.tvCurrentTemp.text.isNotEmpty() }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // With the weather server down, refresh must still close loading and keep the values
        // shown.
        servers.weather.stop()
        val shown = binding.tvCurrentTemp.text.toString()
        binding.btnRefresh.performClick()
        waitFor { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals(shown, binding.tvCurrentTemp.text.toString())
    }

    @Test
    fun pickingACityShowsItsWeather() {
        val binding = start().binding
        binding.tvCity.performClick()
        val picker = ShadowDialog.getLatestDialog()
        val wheels = mutableListOf<NumberPicker>()
        val buttons = mutableListOf<Button>()
        collect(picker.window!!.decorView, wheels, buttons)
        // The first wheel lists these four in order, so value 1 picks 上海市.
        assertEquals(listOf("北京市", "上海市", "广东省", "浙江省"), wheels[0].displayedValues.toList())
        wheels[0].value = 1
        buttons.single { it.text == "确定" }.performClick()

        val expected = nowWeather("上海")
        assertEquals("上海市", binding.tvCity.text.toString())
        // The wait ends when the condition matches Shanghai's and loading has closed.
        waitFor { binding.tvWeatherCondition.text.toString() == expected.weather && !ShadowDialog.getLatestDialog().isShowing }
        assertEquals("${expected.tem}°", binding.tvCurrentTemp.text.toString())
    }

    private fun collect(view: android.view.View, wheels: MutableList<NumberPicker>, buttons: MutableList<Button>) {
        if (view is NumberPicker) wheels.add(view)
        if (view is Button) buttons.add(view)
        // Children of a NumberPicker are skipped, so only whole wheels are collected.
        if (view is android.view.ViewGroup && view !is NumberPicker) {
            (0 until view.childCount).forEach { collect(view.getChildAt(it), wheels, buttons) }
        }
    }

    @Test
    fun weatherIconFollowsTheCode() {
        val activity = start()
        assertEquals(R.drawable.ic_weather_rain_heavy, activity.getWeatherIconRes("baoyu"))
        assertEquals(R.drawable.ic_weather_rain_light, activity.getWeatherIconRes("yu"))
        assertEquals(R.drawable.ic_weather_thunder, activity.getWeatherIconRes("lei"))
        assertEquals(R.drawable.ic_weather_fog, activity.getWeatherIconRes("mai"))
        // A code matching none of the cases, like "unknown", falls back to the cloudy icon.
        assertEquals(R.drawable.ic_weather_cloudy, activity.getWeatherIconRes("unknown"))
    }

    @Test
    fun moreForANonVipShowsTheAdAndOpensNothing() {
        val activity = start()
        activity.binding.moreTextView.performClick()
        // Loading shows while the ad loads and closes once it shows or fails; with no verified
        // reward nothing starts and is_vip stays "0".
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        waitFor { !loading.isShowing }
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("0", MmkvSpUtil.decodeString("is_vip"))
    }

    @Test
    fun verifiedRewardOpensVipAndThenTheForecast() {
        val activity = start()
        // Makes the next ad report a verified reward, after which the screen opens VIP on the
        // backend.
        TTRewardVideoAd.setRewardVerifiedForTest(true)
        activity.binding.moreTextView.performClick()
        waitFor { MmkvSpUtil.decodeString("is_vip") == "1" }
        assertEquals("开通成功!", latestToast())
        assertTrue(post(servers.backend.url() + "/user/info", "user_id=1").contains("\"is_vip\":\"1\""))

        // Once VIP, the same button opens the forecast directly with the current city as extra.
        activity.binding.moreTextView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MoreWeatherActivity::class.java.name, next.component!!.className)
        assertEquals("北京", next.getStringExtra("city"))
    }
}
