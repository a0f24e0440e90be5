/*
 * Runs the personal-info screen against the Servers rule's replacement backend: each test seeds
 * MMKV or the backend, builds the activity and waits for the loading dialog to close, then checks
 * the texts, the stored is_vip, timestamp formatting, failures and the privacy link.
 */
package com.renbedex.app.ui.activity.exam

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.renbedex.app.R
import com.renbedex.app.Servers
import com.renbedex.app.latestToast
import com.renbedex.app.post
import com.renbedex.app.ui.activity.WebViewActivity
import com.renbedex.app.waitFor
import com.veldatra.xqtool.utils.MmkvSpUtil
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ExamActivityTest {
    @get:Rule
    val servers = Servers()

    private fun open(): ExamActivity<Any> {
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(ExamActivity::class.java).setup().get() as ExamActivity<Any>
        // A closed loading dialog marks the reply as handled; the wait relies on the screen having
        // shown one, since getLatestDialog is null otherwise.
        waitFor { !ShadowDialog.getLatestDialog().isShowing }
        return activity
    }

    private fun login(device: String) {
        post(servers.backend.url() + "/user/login", "device_info=$device")
        // userId 1 is the id a fresh backend gives its first login, as LoginActivityTest also
        // sees.
        MmkvSpUtil.encode("userId", 1)
    }

    @Test
    fun showsDeviceAndNoVip() {
        login("device-a")
        // Seeded as "1" so the check below proves the screen overwrote it with the reply's "0".
        MmkvSpUtil.encode("is_vip", "1")
        val binding = open().binding
        assertEquals("device-a", binding.deviceInfo.text.toString())
        assertEquals("未开通", binding.vipInfo.text.toString())
        assertEquals("0", MmkvSpUtil.decodeString("is_vip"))
        assertEquals("个人信息", binding.root.findViewById<TextView>(R.id.titleContent).text.toString())
    }

    @Test
    fun showsExpiryForAVip() {
        login("device-a")
        // Opens a 7-day VIP on the backend directly, so the info reply carries an expiry a week
        // ahead.
        post(servers.backend.url() + "/user/open_vip", "user_id=1&days=7")
        val binding = open().binding
        // Built in UTC+8 and compared by date only, so the shown minutes need not match.
        val expiry = OffsetDateTime.now(ZoneOffset.ofHours(8)).plusDays(7)
        val shown = binding.vipInfo.text.toString()
        assertTrue(shown, shown.matches(Regex("到期时间：\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")))
        assertTrue(shown.startsWith("到期时间：" + expiry.toLocalDate()))
        assertEquals("1", MmkvSpUtil.decodeString("is_vip"))
    }

    @Test
    fun formatTimeKeepsTheSendersOffsetAndRefusesOtherForms() {
        val activity = open()
        // The sender's wall time is kept, not converted: 02:30Z shows as 02:30, and seconds are
        // dropped.
        assertEquals("2026-12-19 10:30", activity.formatTime("2026-12-19T10:30:00+08:00"))
        assertEquals("2026-12-19 02:30", activity.formatTime("2026-12-19T02:30:59Z"))
        try {
            activity.formatTime("2026-12-19 10:30")
            throw AssertionError("parsed a time without offset")
        } catch (expected: DateTimeParseException) {
        }
    }

    @Test
    fun errorCodeShowsTheMessage() {
        // userId 5 was never registered, so the backend answers with an error code and this
        // message.
        MmkvSpUtil.encode("userId", 5)
        val binding = open().binding
        assertEquals("用户不存在", latestToast())
        assertEquals("", binding.deviceInfo.text.toString())
    }

    @Test
    fun backendDownShowsTheFailureAndClosesLoading() {
        servers.backend.stop()
        open()
        waitFor { latestToast() != null }
        assertTrue(latestToast()!!.startsWith("网络请求失败"))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun privacyRowOpensThePageWithItsTitle() {
        val activity = open()
        activity.binding.ysLayout.performClick()
        // Robolectric only records the started intent; nextStartedActivity takes it off the queue.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)

        // The recorded intent is replayed, so title and url come from the extras ExamActivity set.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val screen = page.window.decorView
        assertEquals("隐私政策", screen.findViewById<TextView>(R.id.titleContent).text.toString())
        // Robolectric's WebView fetches nothing and records the last URL given to loadUrl.
        assertEquals(intent.getStringExtra("url"), shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        screen.findViewById<View>(R.id.titleLeft).performClick()
        assertTrue(page.isFinishing)
    }
}
