/*
 * Opens the seven-day forecast screen with a city extra against the replacement weather server
 * and, once the loading dialog closes, checks the rows: seven starting today in UTC+8 for a known
 * city, none for an unknown one.
 */
package com.renbedex.app.ui.activity.exam

import android.content.Intent
import android.widget.TextView
import com.renbedex.app.R
import com.renbedex.app.Servers
import com.renbedex.app.waitFor
import java.time.LocalDate
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MoreWeatherActivityTest {
    @get:Rule
    val servers = Servers()

    private fun open(city: String): MoreWeatherActivity<Any> {
        val intent = Intent(RuntimeEnvironment.getApplication(), MoreWeatherActivity::class.java).putExtra("city", city)
        val activity = Robolectric.buildActivity(MoreWeatherActivity::class.java, intent).setup().get()
        waitFor { !ShadowDialog.getLatestDialog().isShowing }
        @Suppress("UNCHECKED_CAST")
        return activity as MoreWeatherActivity<Any>
    }

    @Test
    fun listsSevenDaysOfTheCity() {
        val activity = open("上海市")
        val list = activity.binding.recyclerView
        assertEquals(7, list.adapter!!.itemCount)
        // A manual 1000 by 2000 pixel layout gives the list room to bind all seven rows, so each
        // position has a view holder.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val firstRow = list.getChildAt(0)
        assertEquals(LocalDate.now(ZoneOffset.ofHours(8)).toString(), firstRow.findViewById<TextView>(R.id.tv_date).text.toString())
        assertEquals(7, (0 until 7).map { list.findViewHolderForAdapterPosition(it)?.itemView }.count { it != null })
        assertEquals("未来7天天气预报", activity.findViewById<TextView>(R.id.titleContent).text.toString())
    }

    @Test
    fun unknownCityLeavesTheListEmpty() {
        // The weather server has no forecast for this city, so the adapter stays empty.
        assertEquals(0, open("火星市").binding.recyclerView.adapter!!.itemCount)
    }
}
