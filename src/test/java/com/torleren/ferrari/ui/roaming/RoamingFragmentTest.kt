/*
 * Tests the roaming tab list in MainActivity. expected is the full list below the adapter's header
 * rows: section titles from TitleBarType items and plan names from DataPlan items, with server
 * plans and fixed plans together. shown maps positions past headerCount to these labels. tap turns
 * a list index into an adapter position by adding headerCount, scrolls the row into view and sends
 * a down/up touch at its centre, so the list's own click handling runs. The Build fields and the
 * partner package decide whether a tapped plan deep-links or offers the app store, and an
 * unsupported Build.MODEL replaces the list with a panel.
 */
package com.torleren.ferrari.ui.roaming

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Build
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.TestHost
import com.torleren.ferrari.core.ServiceLocator
import com.torleren.ferrari.net.service.model.data.DataPlan
import com.torleren.ferrari.net.service.model.data.TitleBarType
import com.torleren.ferrari.net.service.model.request.RegisterRequest
import com.torleren.ferrari.ui.common.WebActivity
import com.torleren.ferrari.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class RoamingFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The 1GB 3-day plan appears once under each of the two sections, so it is listed twice here.
     */
    private val expected = listOf("金币兑换", "全国通用流量 100MB", "全国通用流量 500MB", "全国通用流量 1GB",
            "4G高速数据流量1天包 500MB", "4G高速数据流量3天包 1GB", "4G高速数据流量7天包 3GB",
            "高速网络", "4G高速数据流量3天包 1GB", "4G高速数据流量10天包 5GB")

    @Before
    fun setUp() = TestHost.prepare()

    @After
    fun tearDown() = TestHost.finish()

    private fun startRoaming(phone: String): MainActivity {
        ServiceLocator.getInstance(app).repository.register(RegisterRequest(phone, "")).blockingFirst()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.roamingFragment
        TestHost.waitUntil { activity.findViewById<View>(R.id.recyclerView) != null }
        return activity
    }

    private fun adapter(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as RoamingAdapter

    private fun shown(activity: Activity): List<String> {
        val adapter = adapter(activity)
        // getItem counts from 0 below the headers, so the range stops headerCount short of
        // itemCount. The !! fails on an item whose label is null.
        return (0 until adapter.itemCount - adapter.headerCount).map {
            when (val item = adapter.getItem(it)) { is TitleBarType -> item.titleName; is DataPlan -> item.name; else -> "?" }!!
        }
    }

    private fun tap(activity: Activity, index: Int) {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val position = index + adapter(activity).headerCount
        // Rows off screen have no view holder, so the list scrolls first and waits for the row to
        // be laid out.
        list.scrollToPosition(position)
        TestHost.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        // Both events share down time t and the up follows 10 ms later, a short press dispatched
        // through the RecyclerView itself.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0))
    }


    @Test
    fun listShowsServerAndFixedPlansOnceAndType1OpensExchange() {
        val activity = startRoaming("13900000201")
        TestHost.waitUntil { shown(activity).size >= expected.size }
        assertEquals(expected, shown(activity))

        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // setRefreshing(true) does not call the refresh listener, so the private mListener is
        // fetched through reflection and called directly; the test then waits for refreshing to
        // end.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(swipe, "mListener").onRefresh()
        TestHost.waitUntil { !swipe.isRefreshing }
        // An identical list after the refresh shows that reloading replaces the rows instead of
        // appending to them.
        assertEquals(expected, shown(activity))

        // Index 2 is the 500MB nationwide plan, expected to carry plan id P1002 into the exchange
        // screen.
        tap(activity, 2)
        val intent = TestHost.nextStarted(activity)
        assertEquals(RoamingExchangeActivity::class.java.name, intent.component!!.className)
        assertEquals("P1002", intent.getParcelableExtra<DataPlan>("dataPlan")!!.dataPlanId)
    }

    @Test
    fun helpLinkOpensWebPage() {
        val activity = startRoaming("13900000202")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Position 0 is the header row, which holds the user-guide link.
        TestHost.waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvCheckUserGuide).performClick()
        val intent = TestHost.nextStarted(activity)
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        assertEquals("file:///android_asset/help/index.html", intent.getStringExtra("url"))
    }

    @Test
    fun otherTypeShowsAppStoreDialogWithoutPartnerApp() {
        val activity = startRoaming("13900000203")
        TestHost.waitUntil { shown(activity).size >= expected.size }
        // Index 4 is a plan under the second section; without the partner app it shows the
        // app-store dialog instead of starting a screen.
        tap(activity, 4)
        TestHost.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(app.getString(R.string.model_app_store_1),
                ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun otherTypeOpensPartnerAppDeepLink() {
        // With this brand set and the partner package installed, the same tap opens a deep link
        // instead of the dialog.
        ReflectionHelpers.setStaticField(Build::class.java, "BRAND", "OPPO")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.torleren.roaming" })
        val activity = startRoaming("13900000204")
        TestHost.waitUntil { shown(activity).size >= expected.size }
        tap(activity, 4)
        val intent = TestHost.nextStarted(activity)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("partnerapp://dataplan/list?locationId=99&code=null", intent.dataString)
    }

    @Test
    fun notSupportedPanelGoesToPointsTabAndHelpPage() {
        // An unsupported model hides the list and shows the not-supported panel.
        ReflectionHelpers.setStaticField(Build::class.java, "MODEL", "unsupported-model")
        val activity = startRoaming("13900000205")
        TestHost.waitUntil { activity.findViewById<View>(R.id.recyclerView).visibility == View.GONE }
        // parent.parent climbs from the hidden list to the fragment's root, where the panel's
        // views are found.
        val fragmentRoot = activity.findViewById<View>(R.id.recyclerView).parent.parent as View
        fragmentRoot.findViewById<View>(R.id.tvCheckDevice).performClick()
        assertEquals("file:///android_asset/help/index.html", TestHost.nextStarted(activity).getStringExtra("url"))
        // btnTask switches the bottom navigation to the points tab, which is polled because the
        // selection happens asynchronously.
        TestHost.tap(fragmentRoot.findViewById(R.id.btnTask))
        TestHost.waitUntil { activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId == R.id.pointsFragment }
    }
}
