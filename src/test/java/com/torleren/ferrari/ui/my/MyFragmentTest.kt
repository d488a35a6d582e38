/*
 * Exercises the "my" tab of MainActivity: the header values, rows that start screens or show
 * dialogs, and logout. Each test signs in through TestHost, selects the tab through the bottom
 * navigation and waits for tvPhone to appear, because the fragment's views are inflated after the
 * selection. option finds a settings row by its visible title instead of an id. started waits for
 * the next started intent and removes it from the queue, so taps and reads must pair one to one.
 */
package com.torleren.ferrari.ui.my

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.TestHost
import com.torleren.ferrari.core.ServiceLocator
import com.torleren.ferrari.core.cache.DataCache
import com.torleren.ferrari.net.service.model.request.AddPointsRequest
import com.torleren.ferrari.net.service.model.request.RegisterRequest
import com.torleren.ferrari.ui.common.SharePasteActivity
import com.torleren.ferrari.ui.common.WebActivity
import com.torleren.ferrari.ui.login.LoginActivity
import com.torleren.ferrari.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class MyFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val repo get() = ServiceLocator.getInstance(app).repository
    /**
     * Assigned only by openMyTab; option and started fail if called before it.
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() = TestHost.prepare()

    @After
    fun tearDown() = TestHost.finish()


    private fun openMyTab() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.myFragment
        // The fragment is attached after the selection is processed, so the test polls instead of
        // reading views straight away.
        TestHost.waitUntil { activity.findViewById<View>(R.id.tvPhone) != null }
    }

    private fun click(view: View) = TestHost.tap(view)

    private fun option(titleRes: Int): View {
        val title = app.getString(titleRes)
        // Depth-first search from a view through all children, returning the first TextView whose
        // text equals the title, or null when none matches.
        fun find(v: View): View? = if (v is TextView && v.text == title) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The search starts at the root view so rows outside the header are found. The !! fails
        // when no title matches, and parent.parent assumes the title sits two levels below the
        // clickable row.
        return find(activity.findViewById<View>(R.id.tvPhone).rootView)!!.parent.parent as View
    }

    private fun started(): Intent {
        // peek is used while polling so the wait does not consume the intent; nextStartedActivity
        // then removes it.
        TestHost.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun headerShowsMaskedPhoneIdAndServerPointsAndOpensShare() {
        val id = TestHost.signIn("13812345678")
        // Points are added on the server before the tab opens, so the header must fetch them. The
        // text is polled because that request completes asynchronously.
        repo.addPoints(AddPointsRequest(120)).blockingFirst()
        openMyTab()
        val points = activity.findViewById<TextView>(R.id.tvPoints)
        TestHost.waitUntil { points.text == "120" }
        // For 13812345678, the first three digits (138) and last two (78) stay and the six between
        // become asterisks.
        assertEquals("138******78", activity.findViewById<TextView>(R.id.tvPhone).text.toString())
        assertEquals(app.getString(R.string.id_prefix, id), activity.findViewById<TextView>(R.id.tvUserId).text.toString())

        click(activity.findViewById<View>(R.id.loyaltyPlus))
        val share = started()
        assertEquals(SharePasteActivity::class.java.name, share.component!!.className)
        assertEquals(id, share.getIntExtra("user_id", 0))
    }

    @Test
    fun ordersRowOpensThePartnerAppOrOffersTheStore() {
        TestHost.signIn("13910000011")
        openMyTab()
        click(activity.findViewById<View>(R.id.llOrders))
        // Without the partner package installed, the orders row falls back to a store dialog
        // instead of starting anything.
        assertEquals(app.getString(R.string.model_app_store_1),
                ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvTitle).text.toString())

        // Once the brand is set and com.torleren.roaming is installed, the same row opens the
        // orders deep link.
        ReflectionHelpers.setStaticField(Build::class.java, "BRAND", "OPPO")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.torleren.roaming" })
        click(activity.findViewById<View>(R.id.llOrders))
        val link = started()
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("roamingapp://orders/currentOrder", link.dataString)
    }

    @Test
    fun pointsRowAndOptionsOpenTheirScreens() {
        TestHost.signIn("13910000012")
        openMyTab()
        click(activity.findViewById<View>(R.id.rlMyPoints))
        assertEquals(PointsDetailActivity::class.java.name, started().component!!.className)
        click(option(R.string.help_center))
        assertEquals("file:///android_asset/help/index.html", started().getStringExtra("url"))
        click(option(R.string.online_cs))
        val support = started()
        assertEquals(WebActivity::class.java.name, support.component!!.className)
        // Only the https scheme of the support page is checked, not the full address.
        assertTrue(support.getStringExtra("url")!!.startsWith("https://"))
        click(option(R.string.feedback))
        assertEquals(FeedbackActivity::class.java.name, started().component!!.className)
        click(option(R.string.version_info))
        assertEquals(VersionActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun logoutAfterConfirmClearsTheSessionAndShowsLogin() {
        TestHost.signIn("13910000013")
        openMyTab()
        click(option(R.string.exchange_account))
        assertEquals(app.getString(R.string.confirm_log_out),
                ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvTitle).text.toString())
        // The token exists before confirming, so the null checks afterwards show that the confirm
        // button cleared it.
        assertTrue(DataCache.getToken(app) != null)
        click(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm))
        assertEquals(LoginActivity::class.java.name, started().component!!.className)
        assertNull(DataCache.getToken(app))
        assertNull(DataCache.getUserInfo(app))
        assertNull(DataCache.getAccount(app))
        assertTrue(activity.isFinishing)
    }
}
