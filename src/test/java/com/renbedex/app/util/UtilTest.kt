/*
 * Exercises the util helpers under Robolectric with the Servers rule around each test. The two
 * weather clients must agree on a known city, and the formatters must meet fixed boundaries. A
 * toast shown from a worker thread must not block, and the media and device helpers must spare the
 * caller's bitmap, release each player and repeat one id.
 */
package com.renbedex.app.util

import android.graphics.Bitmap
import android.os.Looper
import com.renbedex.app.Servers
import com.renbedex.app.latestToast
import java.io.File
import java.io.IOException
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class UtilTest {

    @get:Rule
    val servers = Servers()

    @Test
    fun weatherClientsAnswerKnownCitiesOnly() {
        val now = runBlocking { QWeatherApi.getNowWeather("杭州") }!!
        val yike = runBlocking { YikeWeatherApi.getNowWeather("v63", "杭州") }!!
        assertEquals("200", now.code)
        // The two clients are checked against each other rather than against fixed values, so
        // temperature, condition and wind direction must match for one city.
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
        // Worked values: below 1000 is unchanged, 1000 gives 1k without .0, 1234 gives 1.2k, and
        // 2050 gives 2k, not 2.1k. 15000 gives 1.5w and 100000000 gives 1亿.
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
        // The end index is exclusive: 3 to 7 masks the four digits at indexes 3 to 6. An end at
        // the length masks the rest, and a start past the end changes nothing.
        assertEquals("138****5678", ToolUtil.replaceWithAsterisk("13812345678", 3, 7))
        assertEquals("138********", ToolUtil.replaceWithAsterisk("13812345678", 3, 11))
        assertEquals("13812345678", ToolUtil.replaceWithAsterisk("13812345678", 7, 3))
        // A space becomes %20, not +, the marks . - * _ stay as they are, and 中 becomes its three
        // UTF-8 bytes.
        assertEquals("a%20b.-*_%E4%B8%AD", ToolUtil.encode("a b.-*_中"))
        assertEquals("02:05", ToolUtil.formatDuration(125000))
        assertEquals("123", ToolUtil.getMp3Path("a-b-123.mp3"))
    }

    @Test
    fun toastFromAWorkerThreadShowsAndTheThreadReturns() {
        val worker = Thread { ToolUtil.showCenter(RuntimeEnvironment.getApplication(), "已保存") }
        worker.isDaemon = true
        worker.start()
        // Robolectric's main looper runs only when the test thread idles it. If showCenter waited
        // on the main thread, the join would time out and the isAlive check would fail. The daemon
        // flag keeps such a hung thread from holding the JVM open.
        worker.join(5_000)
        assertFalse(worker.isAlive)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("已保存", latestToast())
    }

    @Test
    fun mediaHelpersKeepTheCallersBitmapAndReleaseThePlayer() {
        val app = RuntimeEnvironment.getApplication()
        val small = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false)
        val path = ToolUtil.saveFacePicToLocal(app, small)
        assertFalse(small.isRecycled)
        assertTrue(File(path).length() > 0)

        val players = mutableListOf<ShadowMediaPlayer>()
        // Every MediaPlayer created from here on hands its shadow to the list, so the players made
        // inside getDuration can be checked at the end.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/a.mp3"), ShadowMediaPlayer.MediaInfo(125_000, 0))
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/bad.mp3"), IOException("unreadable"))
        assertEquals(125_000L, ToolUtil.getDuration("/sdcard/a.mp3"))
        assertEquals(0L, ToolUtil.getDuration("/sdcard/bad.mp3"))
        // END is the state after release, so both the readable path and the failing path must
        // release their player.
        assertEquals(listOf(State.END, State.END), players.map { it.state })
    }

    @Test
    fun deviceUuidIsKept() {
        val app = RuntimeEnvironment.getApplication()
        val id = ToolUtil.getDeviceUUID(app)
        // 36 is the length of a UUID written as 8-4-4-4-12 hex digits with hyphens.
        assertEquals(36, id.length)
        assertEquals(id, ToolUtil.getDeviceUUID(app))
    }
}
