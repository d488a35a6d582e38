/*
 * Checks the points history screen, the Parcel round trip of OrderModel, and the button that sends
 * the user back to MainActivity's points tab. The ordering test edits the test server's in-memory
 * records through reflection: it reads the private users map keyed by phone and sets createTime on
 * the first order. It therefore depends on those field names and on orders being kept in the order
 * they were added.
 */
package com.torleren.ferrari.ui.my

import android.os.Parcel
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.TestHost
import com.torleren.ferrari.core.ServiceLocator
import com.torleren.ferrari.net.service.model.data.OrderModel
import com.torleren.ferrari.net.service.model.request.AddPointsRequest
import com.torleren.ferrari.net.service.model.request.RegisterRequest
import com.torleren.ferrari.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
class PointsDetailActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val repo get() = ServiceLocator.getInstance(app).repository

    @Before
    fun setUp() = TestHost.prepare()

    @After
    fun tearDown() = TestHost.finish()


    @Test
    fun listsTheUsersOrdersNewestFirst() {
        TestHost.signIn("13910000021")
        repo.addPoints(AddPointsRequest(70)).blockingFirst()
        repo.addPoints(AddPointsRequest(150)).blockingFirst()
        // Reflection reaches the server's private users map, whose values hold a private orders
        // list.
        val users = TestHost.server.javaClass.getDeclaredField("users").apply { isAccessible = true }.get(TestHost.server) as Map<*, *>
        val first = (users["13910000021"]!!.let { it.javaClass.getDeclaredField("orders").apply { isAccessible = true }.get(it) } as List<*>)[0]!!
        // Calendar months start at 0, so month 11 is December and the expected text reads
        // 2025-12-16. Only the 70-point order gets this fixed time, and it is expected in the
        // second row, below the 150-point order.
        first.javaClass.getDeclaredField("createTime").apply { isAccessible = true }.set(first, GregorianCalendar(2025, 11, 16, 21, 58, 10).time)
        val activity = Robolectric.buildActivity(PointsDetailActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.pointsList)
        // Rows are bound asynchronously after the history loads, so the test waits for both
        // children to exist.
        TestHost.waitUntil { list.childCount == 2 }
        val rows = (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.tvStatus).text.toString() }
        assertEquals(listOf("+150积分", "+70积分"), rows)
        // In each row the view tvOrderTime holds the reward description and tvOrderNo holds the
        // formatted time, which is what these assertions read.
        assertEquals("观看视频奖励", list.getChildAt(0).findViewById<TextView>(R.id.tvOrderTime).text.toString())
        assertEquals("2025-12-16 21:58:10", list.getChildAt(1).findViewById<TextView>(R.id.tvOrderNo).text.toString())
    }

    @Test
    fun orderKeepsItsCreateTimeThroughAParcel() {
        val time = GregorianCalendar(2025, 11, 16, 21, 58, 10).time
        val parcel = Parcel.obtain()
        OrderModel("RT00000001", "观看视频奖励", 70, time).writeToParcel(parcel, 0)
        // Rewinding to 0 makes createFromParcel read from where writeToParcel began; without it
        // the read would start after the written data.
        parcel.setDataPosition(0)
        assertEquals(time, OrderModel.createFromParcel(parcel).createTime)
    }

    @Test
    fun getMoreReturnsToMainOnThePointsTab() {
        TestHost.signIn("13910000022")
        // MainActivity is built first so it exists to be returned to, and the points tab selection
        // is polled on that instance.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val activity = Robolectric.buildActivity(PointsDetailActivity::class.java).setup().get()
        TestHost.tap(activity.findViewById(R.id.btnGetMore))
        TestHost.waitUntil { main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId == R.id.pointsFragment }
        // The history screen finishes itself after the tap, and the reward card then appears in
        // MainActivity.
        assertTrue(activity.isFinishing)
        TestHost.waitUntil { main.findViewById<View>(R.id.cardReward) != null }
    }
}
