package com.renbedex.app

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.renbedex.app.util.QWeatherApi
import com.renbedex.app.util.YikeWeatherApi
import com.veldatra.xqtool.myretrofit.present.MyPresenter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.BackendServer
import stubs.WeatherServer

/** Rule: starts the replacement servers on loopback and points the app's clients at them. */
class Servers : ExternalResource() {
    lateinit var weather: WeatherServer
    lateinit var backend: BackendServer

    override fun before() {
        weather = WeatherServer().apply { start() }
        backend = BackendServer().apply { start() }
        // Set before any activity starts, because MyPresenter reads its base URL only when it is
        // constructed.
        YikeWeatherApi.setBaseUrl(weather.url() + "/api")
        QWeatherApi.setBaseUrl(weather.url() + "/v7/weather/now")
        MyPresenter.setBaseUrl(backend.url() + "/")
    }

    override fun after() {
        weather.stop()
        backend.stop()
    }
}

/** Runs the main looper until the condition holds, for replies that arrive from other threads. */
fun waitFor(condition: () -> Boolean) {
    // Ten seconds in all, checked every 10 ms. On timeout, check throws IllegalStateException.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        // Runs what callbacks posted to the main looper. Without this, the paused looper would
        // never deliver the replies.
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Text of the latest toast, from ToastUtils' own view or a plain toast. */
fun latestToast(): String? {
    val toast = ShadowToast.getLatestToast() ?: return null
    // ToastUtils may show its own view, whose message text is read first. Otherwise the plain
    // toast text is used.
    return toast.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
        ?: ShadowToast.getTextOfLatestToast()
}

/** Creates and shows the launcher activity that the manifest names, as Android starts the app. */
fun <A : Activity> launchFromManifest(): A {
    val app = RuntimeEnvironment.getApplication()
    // Non-null only when the manifest declares a launcher activity for this package.
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<A>
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** Posts a form to a replacement server, as the app's client does, and returns the reply. */
fun post(url: String, form: String): String {
    val body = form.toRequestBody("application/x-www-form-urlencoded".toMediaType())
    // A blocking call on the test thread. A reply without a body throws here.
    return OkHttpClient().newCall(Request.Builder().url(url).post(body).build()).execute().body!!.string()
}
