package com.renbedex.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatra.xqtool.utils.MmkvSpUtil
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app with Robolectric as host (the README's start command, not a test): the
 * replacement servers on loopback with the app's clients pointed at them, then MyApplication and
 * the launcher activity from the manifest. Prints the texts the screen shows and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AppStart {

    @get:Rule
    val servers = Servers()

    @Test
    fun start() {
        val activity: Activity = launchFromManifest()
        // The weather reply and the login reply arrive off the main thread. The screen is captured
        // only after both have landed.
        waitFor {
            activity.findViewById<TextView>(R.id.tvCurrentTemp).text.isNotEmpty() &&
                MmkvSpUtil.decodeString("is_vip").isNotEmpty()
        }
        println("userId ${MmkvSpUtil.decodeInt("userId")}, is_vip ${MmkvSpUtil.decodeString("is_vip")}")
        val root = activity.window.decorView
        printTexts(root)
        // NATIVE graphics mode makes draw produce real pixels. The qualifiers fix the size:
        // 360x720 dp at xhdpi gives a 720x1440 pixel image.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Relative to the working directory of the test run.
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
