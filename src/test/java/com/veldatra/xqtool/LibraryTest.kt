/*
 * Checks the xqtool library under Robolectric: the loading dialogs show their views, and the neon
 * text view switches its shader. AES and RSA must round-trip, the MMKV-backed store must keep
 * defaults and removals, and the double-click guard must keep its timing. The fixed-IV AES case is
 * built with the JDK's own Cipher and Base64.
 */
package com.veldatra.xqtool

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.veldatra.xqtool.utils.AesEncryptUtil
import com.veldatra.xqtool.utils.AntiDoubleClickHelper
import com.veldatra.xqtool.utils.Constants
import com.veldatra.xqtool.utils.CustomLoadingDialog
import com.veldatra.xqtool.utils.CustomLoadingView
import com.veldatra.xqtool.utils.LoadingDialog
import com.veldatra.xqtool.utils.MmkvSpUtil
import com.veldatra.xqtool.utils.RSAUtils
import com.veldatra.xqtool.view.NeonTextView
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LibraryTest {

    /**
     * setup takes the activity through create, start and resume, so dialogs get a window and views
     * get a themed context.
     */
    private fun activity() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun loadingDialogsShowWithTheirViews() {
        val activity = activity()
        val loading = LoadingDialog(activity)
        loading.show()
        assertTrue(loading.isShowing)
        assertNotNull(loading.findViewById<View>(R.id.iv_loading).animation)
        loading.dismiss()
        assertFalse(loading.isShowing)

        val custom = CustomLoadingDialog(activity)
        custom.show()
        // Runs the main looper's pending work, so the dialog's views are laid out and measured
        // before the width is read.
        shadowOf(Looper.getMainLooper()).idle()
        val view = custom.findViewById<CustomLoadingView>(R.id.customLoadingView)
        // This is 60 dp in pixels: 60 at density 1, or 120 at density 2.
        assertEquals((60 * activity.resources.displayMetrics.density).toInt(), view.measuredWidth)
        custom.start()
        custom.stop()
        custom.dismiss()
    }

    @Test
    fun neonTextViewPaintsAGradientOnlyInNeonMode() {
        val view = NeonTextView(activity())
        view.text = "霓虹"
        view.layout(0, 0, 200, 50)
        view.setNormalTextColor(Color.RED)
        assertEquals(Color.RED, view.currentTextColor)
        assertNull(view.paint.shader)

        view.setNeonMode(true)
        // The shader is checked only after a draw, so the test holds whether setNeonMode sets the
        // gradient or drawing does.
        view.draw(Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888)))
        assertTrue(view.paint.shader is LinearGradient)

        // Turning neon off goes back to the normal colour, and 0 keeps the view's own colours.
        view.setNeonMode(false)
        view.draw(Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888)))
        assertNull(view.paint.shader)
        assertEquals(Color.RED, view.currentTextColor)
        val plain = NeonTextView(activity())
        val colour = plain.currentTextColor
        plain.setNormalTextColor(0)
        assertEquals(colour, plain.currentTextColor)
    }

    @Test
    fun aesRoundTripsAndRefusesEmptyInput() {
        val key = "0123456789abcdef"
        val secret = AesEncryptUtil.encryptStr("天气 weather", key)
        assertEquals("天气 weather", AesEncryptUtil.decryptStr(secret, key))
        // An empty text and an empty key must each throw IllegalArgumentException. A call that
        // returns reaches the AssertionError, which the catch does not match.
        for (call in listOf({ AesEncryptUtil.encryptStr("", key) }, { AesEncryptUtil.encryptStr("x", "") })) {
            try {
                call()
                throw AssertionError("accepted empty input")
            } catch (expected: IllegalArgumentException) {
            }
        }

        // A generated key keeps all 128 bits as 32 hex digits, and works as a key.
        val generated = AesEncryptUtil.generateAESKey()
        assertTrue(generated.matches(Regex("[0-9A-F]{32}")))
        assertEquals("天气", AesEncryptUtil.decryptStr(AesEncryptUtil.encryptStr("天气", generated), generated))
    }

    @Test
    fun aesDecryptsCbcWithTheGivenIv() {
        // Key bytes 0 to 15 and IV bytes 15 to 0 differ. A decrypt that used the key, a zero IV or
        // no IV as its IV would change the one block.
        val key = ByteArray(16) { it.toByte() }
        val iv = ByteArray(16) { (15 - it).toByte() }
        // NoPadding needs whole 16-byte blocks, and the text is exactly one block, so the
        // ciphertext holds no padding bytes.
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        val secret = Base64.getEncoder().encodeToString(cipher.doFinal("sixteen bytes!!!".toByteArray()))
        val encoder = Base64.getEncoder()
        // This form takes the key and the IV as Base64 strings of their raw bytes.
        assertEquals("sixteen bytes!!!", AesEncryptUtil.decryptStr(secret, encoder.encodeToString(key), encoder.encodeToString(iv)))
    }

    @Test
    fun rsaDecryptsWhatItEncryptsWithTheConstantsKeys() {
        val pair = RSAUtils.generateKeyPair(RSAUtils.RSA_KEY_SIZE)
        Constants.privateKey = pair.first
        Constants.publicKey = pair.second
        // The finally block sets both shared keys back to empty even when the check fails, so no
        // later test sees this test's keys.
        try {
            // encrypt and decrypt are given no key, so both take theirs from Constants.
            assertEquals("你好", RSAUtils.decrypt(RSAUtils.encrypt("你好")))
        } finally {
            Constants.privateKey = ""
            Constants.publicKey = ""
        }
    }

    @Test
    fun mmkvSpUtilKeepsTypesDefaultsAndRemovals() {
        assertEquals("", MmkvSpUtil.decodeString("name"))
        // An int key that was never set reads as 1, and a boolean as false.
        assertEquals(1, MmkvSpUtil.decodeInt("count").toInt())
        assertFalse(MmkvSpUtil.decodeBoolean("flag"))
        MmkvSpUtil.encode("name", "北京")
        MmkvSpUtil.encode("count", 7)
        MmkvSpUtil.encode("flag", true)
        // A list is kept as its toString text, so it reads back as a string.
        MmkvSpUtil.encode("list", listOf(1, 2))
        assertEquals("北京", MmkvSpUtil.decodeString("name"))
        assertEquals(7, MmkvSpUtil.decodeInt("count").toInt())
        assertTrue(MmkvSpUtil.decodeBoolean("flag"))
        assertEquals("[1, 2]", MmkvSpUtil.decodeString("list"))
        MmkvSpUtil.removeKey("name")
        assertEquals("", MmkvSpUtil.decodeString("name"))
        MmkvSpUtil.clearAll()
        assertEquals(1, MmkvSpUtil.decodeInt("count").toInt())
    }

    @Test
    fun antiDoubleClickLetsOnlyTheFirstOfQuickClicksThrough() {
        assertFalse(AntiDoubleClickHelper.isDoubleClick())
        assertTrue(AntiDoubleClickHelper.isDoubleClick())
        assertTrue(AntiDoubleClickHelper.isFastClick())
        // Waiting 1.1 s takes the next call past the fast-click window, so that window is at most
        // 1.1 s.
        Thread.sleep(1100)
        assertFalse(AntiDoubleClickHelper.isFastClick())
        // isDoubleClick is true right after the isFastClick call. So either that call counts as a
        // click for it, or its window is longer than 1.1 s.
        assertTrue(AntiDoubleClickHelper.isDoubleClick())
    }
}
