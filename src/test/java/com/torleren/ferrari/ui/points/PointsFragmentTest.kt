/*
 * Covers the points tab: watching a reward ad, the daily cap on ad rewards, and the invite entry.
 * Ad counts per day live in the local RewardAdRecord table, keyed by user and ServerClock's today.
 * Tests seed that table before opening the tab to put the count where they need it, then watch the
 * card's visibility. Ads load asynchronously, so every ad test waits until AdManager holds a
 * reward video before tapping.
 */
package com.torleren.ferrari.ui.points

import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.App
import com.torleren.ferrari.TestHost
import com.torleren.ferrari.core.ServiceLocator
import com.torleren.ferrari.core.cache.DataCache
import com.torleren.ferrari.data.AppDatabaseHolder
import com.torleren.ferrari.data.entity.RewardAdRecord
import com.torleren.ferrari.net.service.model.request.RegisterRequest
import com.torleren.ferrari.ui.common.SharePasteActivity
import com.torleren.ferrari.ui.main.MainActivity
import com.torleren.ferrari.util.AdManager
import com.torleren.ferrari.util.ServerClock
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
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

@RunWith(RobolectricTestRunner::class)
class PointsFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val repo get() = ServiceLocator.getInstance(app).repository
    private val dao get() = AppDatabaseHolder.getInstance(App.appContext).database.rewardAdRecordDao()
    private lateinit var activity: MainActivity

    @Before
    fun setUp() = TestHost.prepare()

    @After
    fun tearDown() = TestHost.finish()


    /**
     * The DAO's Single is subscribed on the io scheduler and blocked on, so the database work runs
     * off the thread the test runs on.
     */
    private fun <T> io(single: Single<T>): T = single.subscribeOn(Schedulers.io()).blockingGet()

    /**
     * Returns the count of the first record from today onward, or 0 when there is none.
     */
    private fun watchedToday(userId: Int) = io(dao.queryRecordsSince(userId, ServerClock.getToday())).firstOrNull()?.count ?: 0

    private fun openPointsTab() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.pointsFragment
        TestHost.waitUntil { activity.findViewById<View>(R.id.btnSecond) != null }
    }

    private fun click(id: Int) = TestHost.tap(activity.findViewById(id))

    private fun card() = activity.findViewById<View>(R.id.cardReward)

    @Test
    fun watchingAnAdCreditsTheRewardCountsItAndTells() {
        val userId = TestHost.signIn("13910000001")
        openPointsTab()
        // The card is checked only after the ad has loaded, since tapping earlier would have no ad
        // to show.
        TestHost.waitUntil { AdManager.getRewardVideoAd() != null }
        assertEquals(View.VISIBLE, card().visibility)
        click(R.id.btnSecond)
        // The title is polled until it starts with the congratulation prefix, because the reward
        // is credited only after the ad finishes asynchronously.
        TestHost.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvTitle)?.text?.startsWith("恭喜") == true }
        assertEquals("恭喜获得70个金币！", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvTitle).text.toString())
        // A new user starts at 0, so a server balance of 70 shows that one ad pays 70.
        assertEquals(70, repo.queryUserInfo().blockingFirst().obj!!.points)
        assertEquals(1, watchedToday(userId))
        // point_obtain_action refreshed the user the app keeps
        TestHost.waitUntil { DataCache.getUserInfo(app)!!.points == 70 }
    }

    @Test
    fun theTenthAdHidesTheCard() {
        val userId = TestHost.signIn("13910000002")
        // Seeding count 9 for today means the next watch brings the day to the cap of 10.
        io(dao.insert(RewardAdRecord().apply { this.userId = userId; count = 9; date = ServerClock.getToday() }))
        openPointsTab()
        TestHost.waitUntil { AdManager.getRewardVideoAd() != null }
        assertEquals(View.VISIBLE, card().visibility)
        click(R.id.btnSecond)
        TestHost.waitUntil { watchedToday(userId) == 10 }
        // Reaching 10 hides the card after the record is written, and the invite hint is hidden
        // with it.
        TestHost.waitUntil { card().visibility == View.GONE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvInviteHint).visibility)
    }

    @Test
    fun cardStaysHiddenOnceTenWereWatched() {
        val userId = TestHost.signIn("13910000003")
        // A day that already holds 10 keeps the card hidden without any tap.
        io(dao.insert(RewardAdRecord().apply { this.userId = userId; count = 10; date = ServerClock.getToday() }))
        openPointsTab()
        TestHost.waitUntil { card().visibility == View.GONE }
    }

    @Test
    fun inviteOpensShareWithTheUserIdAndRulesOpen() {
        val userId = TestHost.signIn("13910000004")
        openPointsTab()
        click(R.id.btnFirst)
        // Waits by peeking so the intent is still queued for the read that follows.
        TestHost.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(SharePasteActivity::class.java.name, share.component!!.className)
        assertEquals(userId, share.getIntExtra("user_id", 0))

        click(R.id.tvInviteRule)
        assertEquals(app.getString(R.string.activity_rules_tip),
                ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvTitle).text.toString())
    }
}
