/*
 * Checks the home tab against plan and banner data from the server. startHome registers a phone
 * number through the repository, opens MainActivity and selects the home tab. It returns once the
 * points card shows the server's plan name. Each test uses its own phone number, so users
 * registered on the server do not collide. The tests then check banners, plan cards and
 * pull-to-refresh, and what tapping a card or the ad starts.
 */
package com.torleren.ferrari.ui.home

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.TestHost
import com.torleren.ferrari.core.ServiceLocator
import com.torleren.ferrari.net.service.model.data.BannerModel
import com.torleren.ferrari.net.service.model.data.DataPlan
import com.torleren.ferrari.net.service.model.request.RegisterRequest
import com.torleren.ferrari.ui.common.SharePasteActivity
import com.torleren.ferrari.ui.main.MainActivity
import com.torleren.ferrari.ui.roaming.RoamingExchangeActivity
import com.torleren.ferrari.ui.view.PageIndicator
import com.torleren.ferrari.ui.view.PageIndicatorContainer
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
class HomeFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestHost.prepare()

    @After
    fun tearDown() = TestHost.finish()

    private fun startHome(phone: String): MainActivity {
        // Registration must finish before MainActivity starts, so the screen's calls carry a token
        // for this number.
        ServiceLocator.getInstance(app).repository.register(RegisterRequest(phone, "")).blockingFirst()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.homeFragment
        // The expected text is the name of the server's points plan, so returning means the plan
        // list has arrived and been bound.
        TestHost.waitUntil { text(activity, R.id.containerPoints) == "全国通用流量 100MB" }
        return activity
    }

    /**
     * Both plan cards reuse one layout, so the name is looked up inside the given container.
     */
    private fun text(activity: Activity, container: Int) =
            activity.findViewById<View>(container).findViewById<TextView>(R.id.tvName).text.toString()


    @Test
    fun homeShowsBannerAndServerPlansAndOpensExchangeAndShare() {
        val activity = startHome("13900000101")
        // The Banner's first child is its ViewPager. With no banners from the server, the pager
        // holds a single page showing default_bg.
        val pager = activity.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager
        assertEquals(1, pager.adapter!!.count)
        val image = pager.adapter!!.instantiateItem(pager, 0) as ImageView
        assertEquals(R.drawable.default_bg, shadowOf(image.drawable).createdFromResId)
        assertEquals("140", activity.findViewById<View>(R.id.containerPoints).findViewById<TextView>(R.id.tvPrice).text.toString())
        assertEquals("4G高速数据流量3天包 1GB", text(activity, R.id.containerRoaming))

        // A plain performClick is enough for this first tap, because prepare() already reset the
        // throttle; the later tap goes through TestHost.tap.
        activity.findViewById<View>(R.id.containerPoints).performClick()
        val exchange = TestHost.nextStarted(activity)
        assertEquals(RoamingExchangeActivity::class.java.name, exchange.component!!.className)
        // The exchange screen receives the tapped plan as a parcelable, whose id matches the
        // server's points plan.
        assertEquals("P1001", exchange.getParcelableExtra<DataPlan>("dataPlan")!!.dataPlanId)

        TestHost.tap(activity.findViewById<View>(R.id.ivAd).parent as View)
        val share = TestHost.nextStarted(activity)
        assertEquals(SharePasteActivity::class.java.name, share.component!!.className)
        // The user id must be positive, which shows it came from the registered user and not from
        // the extra's default of 0.
        assertTrue(share.getIntExtra("user_id", 0) > 0)
    }

    @Test
    fun bannerDotsFollowAReloadedList() {
        val activity = startHome("13900000105")
        val home = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
                .childFragmentManager.fragments.first { it is HomeFragment }
        // ViewModelProviders.of(home) returns the same view model that the fragment uses, so
        // changing this list reaches the banner.
        val banners = ViewModelProviders.of(home).get(HomeViewModel::class.java).banners
        val pager = activity.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager
        val dots = activity.findViewById<PageIndicatorContainer>(R.id.pageIndicator)
        // One item plus two more gives three dots, which shows the list held a single entry
        // before.
        banners.addAll(listOf(BannerModel(), BannerModel()))
        TestHost.waitUntil { dots.childCount == 3 }
        // Selecting the last page and then removing it checks that the dot row shrinks and still
        // follows the pager: page 1 of 2 marks the second dot as selected.
        pager.currentItem = 2
        banners.removeAt(2)
        TestHost.waitUntil { dots.childCount == 2 }
        pager.currentItem = 1
        assertEquals(listOf(PageIndicator.Status.UNSELECTED, PageIndicator.Status.SELECTED),
                (0 until 2).map { (dots.getChildAt(it) as PageIndicator).getStatus() })
    }

    @Test
    fun pullToRefreshReloadsPlansAndStopsSpinner() {
        val activity = startHome("13900000102")
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // Calls the listener held in SwipeRefreshLayout's private mListener, which is the same
        // call a pull gesture would trigger.
        val listener = ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(swipe, "mListener")
        listener.onRefresh()
        // The spinner is on at once; the wait below shows it turns off when the reload finishes
        // with the same plan.
        assertTrue(swipe.isRefreshing)
        TestHost.waitUntil { !swipe.isRefreshing }
        assertEquals("全国通用流量 100MB", text(activity, R.id.containerPoints))
    }

    @Test
    fun roamingPlanShowsAppStoreDialogWithoutPartnerApp() {
        val activity = startHome("13900000103")
        activity.findViewById<View>(R.id.containerRoaming).performClick()
        // The companion package is not installed here, so tapping the roaming card opens a dialog
        // instead of starting an activity.
        TestHost.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(app.getString(R.string.model_app_store_1),
                ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun roamingPlanOpensPartnerAppDeepLink() {
        // Sets the static Build.BRAND and installs com.torleren.roaming, so the app finds its
        // companion app on this device.
        ReflectionHelpers.setStaticField(Build::class.java, "BRAND", "OPPO")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.torleren.roaming" })
        val activity = startHome("13900000104")
        activity.findViewById<View>(R.id.containerRoaming).performClick()
        val intent = TestHost.nextStarted(activity)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The tapped roaming plan becomes a VIEW intent carrying this exact deep-link URI.
        assertEquals("redtearoaming://dataplan/list?locationId=99&code=null", intent.dataString)
    }
}
