/*
 * Exercises the shared base screens without servers. A list activity and a list fragment on the
 * recycler bases log each requestData call as page and refresh state, so the tests see load more
 * after binding and the return to page one on refresh. The last test hosts each tab page in a
 * plain FragmentActivity and checks its label and that onFailed closes loading and toasts.
 */
package com.renbedex.app.ui.base

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renbedex.app.R
import com.renbedex.app.latestToast
import com.renbedex.app.ui.adapter.WeatherAdapter
import com.renbedex.app.ui.fragment.tabs.ExamFragment
import com.renbedex.app.ui.fragment.tabs.MyFragment
import com.renbedex.app.ui.fragment.tabs.ReportFragment
import com.renbedex.app.util.WeatherDay
import com.veldatra.xqtool.utils.Constants.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BaseScreensTest {

    /** No binding (Nothing): the content comes from setLayoutId, set before the base looks up its views. */
    class ListActivity : BaseRecyclerActivity<Nothing>() {
        /**
         * One pair of currentPage and refreshState per requestData call, in call order.
         */
        val requests = mutableListOf<Pair<Int, Int>>()
        override fun initView() {
            setContentView(setLayoutId())
            super.initView()
        }
        override fun getContent() = "列表"
        override fun createAdapter() = WeatherAdapter(R.layout.item_seven_day_weather, this)
        override fun requestData() {
            requests.add(currentPage to refreshState)
        }
        override fun setLayoutId() = R.layout.activity_base_list
    }

    class ListFragment : BaseRecyclerFragment() {
        val requests = mutableListOf<Pair<Int, Int>>()
        /**
         * recyclerView and refreshLayout are assigned right after inflation, before onViewCreated,
         * so they exist when initView runs.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
            val root = super.onCreateView(inflater, container, state)!!
            recyclerView = root.findViewById(R.id.recyclerView)
            refreshLayout = root.findViewById(R.id.refreshLayout)
            return root
        }
        override fun createAdapter() = WeatherAdapter(R.layout.item_seven_day_weather, requireContext())
        override fun setLayoutId() = R.layout.activity_base_list
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}
        override fun requestData() {
            requests.add(currentPage to refreshState)
        }
    }

    /**
     * Same weather on every day; only the date varies, 2026-12-10 to 2026-12-19 for up to ten
     * days.
     */
    private fun days(count: Int) = List(count) { WeatherDay("2026-12-1$it", "", "晴", "qing", "", "5", "-1", "", "2级", "", "") }

    /** Fills the list, lays it out so rows bind, and runs what the binding posts. */
    @Suppress("UNCHECKED_CAST")
    private fun fill(list: RecyclerView, count: Int) {
        (list.adapter as BaseQuickAdapter<WeatherDay, *>).setNewData(days(count))
        list.measure(0, 0)
        list.layout(0, 0, 1000, 5000)
        // Without idling, the load-more request posted during binding would not yet be in
        // requests.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Pulls to refresh: the listener the base screen gave the layout. */
    private fun pull(layout: SwipeRefreshLayout) {
        // SwipeRefreshLayout offers no public way to fire its listener, so this reads the private
        // field by name.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun recyclerActivityLoadsMoreAndRefreshesToPageOne() {
        val activity = Robolectric.buildActivity(ListActivity::class.java).setup().get()
        assertEquals("列表", activity.findViewById<TextView>(R.id.titleContent).text.toString())
        // Setup alone requests page 1 in the refresh state.
        assertEquals(listOf(1 to RefreshState.STATE_REFRESH), activity.requests)

        fill(activity.recyclerView, 3)
        // Binding the last row triggers load more, which requests with the load-more state.
        assertEquals(RefreshState.STATE_LOADMORE, activity.requests.last().second)

        // Page 3 is set first so the refresh can be seen resetting it to 1; the spinner also
        // shows.
        activity.currentPage = 3
        pull(activity.refreshLayout)
        assertEquals(1 to RefreshState.STATE_REFRESH, activity.requests.last())
        assertTrue(activity.refreshLayout.isRefreshing)

        // titleLeft, looked up by the base, finishes the activity.
        activity.titleLeft.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun recyclerFragmentLoadsMoreAndRefreshesToPageOne() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ListFragment()
        // commitNow runs the fragment through view creation at once, so its first request is
        // already logged.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals(listOf(1 to RefreshState.STATE_REFRESH), fragment.requests)

        fill(fragment.recyclerView, 4)
        assertEquals(RefreshState.STATE_LOADMORE, fragment.requests.last().second)

        fragment.currentPage = 2
        pull(fragment.refreshLayout)
        assertEquals(1 to RefreshState.STATE_REFRESH, fragment.requests.last())
    }

    @Test
    fun tabPagesShowTheirLayoutAndFailures() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val pages = listOf<Pair<BaseFragment<*>, String>>(ExamFragment<Any>() to "考试", MyFragment<Any>() to "我的", ReportFragment<Any>() to "报告")
        for ((page, label) in pages) {
            // replace swaps out the previous page, so the latest dialog and toast belong to this
            // page.
            host.supportFragmentManager.beginTransaction().replace(android.R.id.content, page as Fragment).commitNow()
            // Each layout's first child shows the label paired with its page.
            assertEquals(label, ((page.binding.root as ViewGroup).getChildAt(0) as TextView).text.toString())
            page.showLoading()
            // Every tab page is cast to BaseView here; its onFailed must close the loading shown
            // above and toast the message.
            @Suppress("UNCHECKED_CAST")
            (page as com.veldatra.xqtool.myretrofit.view.BaseView<Any>).onFailed("$label 出错")
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            assertEquals("$label 出错", latestToast())
        }
    }
}
