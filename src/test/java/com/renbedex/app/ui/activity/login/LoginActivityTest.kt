package com.renbedex.app.ui.activity.login

import android.content.Intent
import com.renbedex.app.MyApplication
import com.renbedex.app.R
import com.renbedex.app.Servers
import com.renbedex.app.launchFromManifest
import com.renbedex.app.waitFor
import com.veldatra.xqtool.utils.MmkvSpUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private lateinit var servers: Servers

    @Before
    fun setUp() {
        servers = Servers()
    }

    @After
    fun tearDown() = servers.stop()

    private fun launch(): LoginActivity<Any> = launchFromManifest()

    @Test
    fun startShowsWeatherOfBeijingAndLogsIn() {
        val activity = launch()
        assertTrue(RuntimeEnvironment.getApplication() is MyApplication)
        val binding = activity.binding
        waitFor { binding.tvCurrentTemp.text.isNotEmpty() && MmkvSpUtil.decodeString("is_vip").isNotEmpty() }
        assertTrue(binding.tvTime.text.contains("星期"))
        assertEquals("北京", binding.tvCity.text.toString())
        assertEquals(1, MmkvSpUtil.decodeInt("userId").toInt())
        assertEquals("0", MmkvSpUtil.decodeString("is_vip"))
        println(binding.tvCurrentTemp.text.toString() + " " + binding.tvWeatherCondition.text)
    }
}
