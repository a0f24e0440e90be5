package com.renbedex.app.util

import com.renbedex.app.Servers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UtilTest {

    @get:Rule
    val servers = Servers()

    @Test
    fun weatherClientsAnswerKnownCitiesOnly() {
        val now = runBlocking { QWeatherApi.getNowWeather("杭州") }!!
        val yike = runBlocking { YikeWeatherApi.getNowWeather("v63", "杭州") }!!
        assertEquals("200", now.code)
        assertEquals(yike.tem, now.now!!.temp)
        assertEquals(yike.weather, now.now!!.text)
        assertEquals(yike.wind, now.now!!.windDir)
        assertNull(runBlocking { QWeatherApi.getNowWeather("火星") })

        // An error reply has none of the fields: they read as empty, with no days.
        val unknown = runBlocking { YikeWeatherApi.getNowWeather("v9", "火星") }!!
        assertEquals("", unknown.tem)
        assertTrue(unknown.data.isEmpty())
    }

    @Test
    fun formatBigNumRanges() {
        assertEquals("999", ToolUtil.formatBigNum(999))
        assertEquals("1k", ToolUtil.formatBigNum(1000))
        assertEquals("1.2k", ToolUtil.formatBigNum(1234))
        assertEquals("2k", ToolUtil.formatBigNum(2050))
        assertEquals("1w", ToolUtil.formatBigNum(10000))
        assertEquals("1.5w", ToolUtil.formatBigNum(15000))
        assertEquals("1亿", ToolUtil.formatBigNum(100000000))
        assertEquals("-5", ToolUtil.formatBigNum(-5))
    }

    @Test
    fun textRules() {
        assertEquals(1234.5f, ToolUtil.str2Float("1,234.5"))
        assertEquals(0f, ToolUtil.str2Float("abc"))
        assertEquals("138****5678", ToolUtil.replaceWithAsterisk("13812345678", 3, 7))
        assertEquals("13812345678", ToolUtil.replaceWithAsterisk("13812345678", 3, 11))
        assertEquals("13812345678", ToolUtil.replaceWithAsterisk("13812345678", 7, 3))
        assertEquals("a%20b.-*_%E4%B8%AD", ToolUtil.encode("a b.-*_中"))
        assertEquals("02:05", ToolUtil.getDuration01(125000))
        assertEquals("123", ToolUtil.getMp3Path("a-b-123.mp3"))
    }

    @Test
    fun deviceUuidIsKept() {
        val app = RuntimeEnvironment.getApplication()
        val id = ToolUtil.getDeviceUUID(app)
        assertEquals(36, id.length)
        assertEquals(id, ToolUtil.getDeviceUUID(app))
    }
}
