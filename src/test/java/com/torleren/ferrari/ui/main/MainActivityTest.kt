/*
 * Checks MainActivity's startup calls, its tabs, its broadcast handling and how it handles an
 * invalid token. Tests register a number before starting, so the app holds a valid token. They
 * then read back both DataCache and the server's private user records by reflection. The tab
 * helper reads the nav host's primary fragment, whose tag the test treats as a destination id.
 */
package com.torleren.ferrari.ui.main

import android.content.Intent
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.TestHost
import com.torleren.ferrari.core.ServiceLocator
import com.torleren.ferrari.core.cache.DataCache
import com.torleren.ferrari.net.service.model.request.RegisterRequest
import com.torleren.ferrari.ui.login.LoginActivity
import io.reactivex.schedulers.Schedulers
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
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestHost.prepare()

    @After
    fun tearDown() = TestHost.finish()

    private fun signIn(phone: String) {
        // Runs on the io scheduler and blocks until the server answers, so the token is cached
        // before the activity starts.
        ServiceLocator.getInstance(app).repository.register(RegisterRequest(phone, ""))
                .subscribeOn(Schedulers.io()).blockingFirst()
    }

    private fun start(intent: Intent = Intent(app, MainActivity::class.java)): MainActivity =
            Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    private fun serverUser(phone: String): Any {
        // Throws if the server has no user for phone, which would mean registration failed.
        val users = TestHost.server.javaClass.getDeclaredField("users").apply { isAccessible = true }.get(TestHost.server) as Map<*, *>
        return users[phone]!!
    }

    private fun field(user: Any, name: String) = user.javaClass.getDeclaredField(name).apply { isAccessible = true }

    /** The tab the user sees: the nav host's shown fragment, tagged with its destination id. */
    private fun tab(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment?.takeIf { it.isVisible }?.tag?.toInt()

    @Test
    fun startRefreshesUserSupportAndDeviceAndTabsSwitch() {
        signIn("13700000001")
        val activity = start()
        TestHost.waitUntil { DataCache.getUserInfo(app)?.telephone == "13700000001" }
        // The device reported at startup is stored on the server user; under Robolectric, the
        // reported model contains "robolectric".
        TestHost.waitUntil { field(serverUser("13700000001"), "device").get(serverUser("13700000001")) != null }
        assertTrue(field(serverUser("13700000001"), "device").get(serverUser("13700000001")).toString().contains("robolectric"))
        assertTrue(DataCache.isDeviceSupport(app))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.containerNotSupport).visibility)
        // Without the isRegister extra, startup opens no dialog.
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(activity.supportActionBar) // the screens draw their own top bars
        assertEquals(LabelVisibilityMode.LABEL_VISIBILITY_LABELED, activity.findViewById<BottomNavigationView>(R.id.navigation).labelVisibilityMode)
        // Visits each tab by clicking its menu item view and ends back on home; each switch must
        // show within 3 seconds.
        for (id in listOf(R.id.roamingFragment, R.id.pointsFragment, R.id.myFragment, R.id.homeFragment)) {
            activity.findViewById<View>(id).performClick()
            TestHost.waitUntil(3000) { tab(activity) == id }
        }
    }

    @Test
    fun registeredUserSeesWelcomeDialog() {
        signIn("13700000002")
        start(Intent(app, MainActivity::class.java).putExtra("isRegister", true))
        // The isRegister extra makes startup show the welcome dialog, identified by its btnKnow
        // button.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnKnow) != null)
    }

    @Test
    fun unsupportedModelShowsNotSupportedPanels() {
        // An unrecognised model makes the app mark the device as unsupported. It shows the
        // not-supported panel and hides the home content.
        ShadowBuild.setModel("Unknown-X1")
        signIn("13700000003")
        val activity = start()
        TestHost.waitUntil { !DataCache.isDeviceSupport(app) &&
                activity.findViewById<View>(R.id.containerNotSupport).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.homeContainer).visibility)
    }

    @Test
    fun broadcastsRefreshUserAndJumpToTab() {
        signIn("13700000004")
        val activity = start()
        TestHost.waitUntil { DataCache.getUserInfo(app)?.telephone == "13700000004" }
        val user = serverUser("13700000004")
        // Points are changed only on the server, so the cached value can reach 77 only through the
        // refresh that the broadcast triggers.
        field(user, "points").setInt(user, 77)
        app.sendBroadcast(Intent("point_obtain_action"))
        TestHost.waitUntil { DataCache.getUserInfo(app)?.points == 77 }
        // The page_id extra names the destination id of the tab to open.
        app.sendBroadcast(Intent("jump_page_action").putExtra("page_id", R.id.pointsFragment))
        TestHost.waitUntil { tab(activity) == R.id.pointsFragment }
    }

    @Test
    fun invalidTokenLogsOutToLogin() {
        // An account and token are written straight into DataCache without registering, so the
        // server rejects the token. The app then clears the account and opens LoginActivity.
        DataCache.setAccount(app, "13700000005")
        DataCache.setToken(app, "stale")
        val activity = start()
        // Allows 20 seconds, since the logout happens only after the server's rejection comes
        // back.
        TestHost.waitUntil(20000) { activity.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(DataCache.getAccount(app))
    }
}
