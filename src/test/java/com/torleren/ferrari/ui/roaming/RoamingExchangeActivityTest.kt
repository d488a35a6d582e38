/*
 * Tests the screen where points buy a data plan. setUp sets Build.BRAND and installs the partner
 * package before any screen opens. open registers the phone, adds points, queries the user, sets
 * or clears the cached device id, and passes the first server plan as the "dataPlan" extra. The
 * tests exercise three checks: a saved device id, enough points, and fewer than ten exchanges
 * today in the local ExchangeRecord table. When all pass, a confirm dialog appears whose confirm
 * deducts points, appends a negative order and broadcasts point_obtain_action.
 */
package com.torleren.ferrari.ui.roaming

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.TestHost
import com.torleren.ferrari.core.ServiceLocator
import com.torleren.ferrari.core.cache.DataCache
import com.torleren.ferrari.data.AppDatabaseHolder
import com.torleren.ferrari.data.entity.ExchangeRecord
import com.torleren.ferrari.net.service.model.request.AddPointsRequest
import com.torleren.ferrari.net.service.model.request.OrdersRequest
import com.torleren.ferrari.net.service.model.request.RegisterRequest
import com.torleren.ferrari.util.ServerClock
import io.reactivex.schedulers.Schedulers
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class RoamingExchangeActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val repository get() = ServiceLocator.getInstance(app).repository

    @Before
    fun setUp() {
        TestHost.prepare()
        // These static and package-manager settings are made before every test in the class, so
        // each screen opens with the partner app present.
        ReflectionHelpers.setStaticField(Build::class.java, "BRAND", "OPPO")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.torleren.roaming" })
    }

    /** Signs [phone] in with [points] points, as Main leaves it, and opens the exchange screen on the first server plan (100MB, 140 points). */
    private fun open(phone: String, points: Int, deviceId: String? = "AB12345678"): RoamingExchangeActivity {
        repository.register(RegisterRequest(phone, "")).blockingFirst()
        // With zero points no add request is sent, so the user starts at 0.
        if (points > 0) repository.addPoints(AddPointsRequest(points)).blockingFirst()
        // The result is discarded. The tenth-exchange test later reads the user id from
        // DataCache.getUserInfo, which this sign-in path is expected to have filled.
        repository.queryUserInfo().blockingFirst()
        // Passing null clears the cached id, which puts the screen in the state where a device id
        // must be entered.
        DataCache.setDeviceId(app, deviceId)
        val plan = repository.queryDataPlans().blockingFirst().obj!![0]
        val intent = Intent(app, RoamingExchangeActivity::class.java).putExtra("dataPlan", plan)
        val activity = Robolectric.buildActivity(RoamingExchangeActivity::class.java, intent).setup().get()
        return activity
    }

    private fun click(activity: RoamingExchangeActivity, id: Int) = TestHost.tap(activity.findViewById(id))

    private fun dialogTitle(): String {
        // Dialogs can appear after the tap returns, so the title is read only once the latest
        // dialog is showing.
        TestHost.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvTitle).text.toString()
    }

    /**
     * Clicks confirm on whatever dialog is latest, so it must follow a dialogTitle call that
     * waited for the intended dialog.
     */
    private fun confirmDialog() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()

    /**
     * These toasts carry a custom view with tvTitle, so the text is read from that view. The
     * result is null while no toast has been shown.
     */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tvTitle)?.text?.toString()

    @After
    fun tearDown() = TestHost.finish()

    @Test
    fun exchangeAfterConfirmDeductsPointsRecordsOrderAndShowsSuccess() {
        val activity = open("13900000301", 300)
        TestHost.waitUntil { activity.findViewById<TextView>(R.id.tvPlanName).text == "全国通用流量 100MB" }
        assertEquals("140", activity.findViewById<TextView>(R.id.tvPrice).text.toString())
        val pointsText = app.getString(R.string.current_points, 300)
        // The balance line has no id here, so the whole window is searched for the formatted
        // current_points text.
        TestHost.waitUntil { ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, pointsText, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }

        click(activity, R.id.btnExchange)
        assertEquals(app.getString(R.string.exchange_points_tips), dialogTitle())
        confirmDialog()
        TestHost.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnGift) != null }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // 300 points minus the 140-point plan leaves 160.
        assertEquals(160, repository.queryUserInfo().blockingFirst().obj!!.points)
        // The exchange is the latest order and carries the price as a negative amount.
        assertEquals(-140, repository.queryOrders(OrdersRequest("13900000301")).blockingFirst().obj!!.last().points)
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "point_obtain_action" })
    }

    @Test
    fun savingDeviceIdChecksItFirst() {
        val activity = open("13900000302", 0, null)
        val field = activity.findViewById<EditText>(R.id.etDeviceId)
        // This value is refused after confirmation: it raises the empty_deviceID toast and the
        // cache stays null. The later value AB12345678 is stored.
        field.setText("1234567890")
        click(activity, R.id.btnSaveDeviceId)
        dialogTitle(); confirmDialog()
        TestHost.waitUntil { toast() == app.getString(R.string.empty_deviceID) }
        assertEquals(null, DataCache.getDeviceId(app))

        field.setText("AB12345678")
        click(activity, R.id.btnSaveDeviceId)
        dialogTitle(); confirmDialog()
        TestHost.waitUntil { DataCache.getDeviceId(app) == "AB12345678" }
        // Once a device id is saved, the input row (the field's parent) is hidden.
        TestHost.waitUntil { (field.parent as View).visibility == View.GONE }
    }

    @Test
    fun exchangeWithoutDeviceIdOrWithTooFewPointsIsRefused() {
        val activity = open("13900000303", 100, null)
        click(activity, R.id.btnExchange)
        // A missing device id is reported with a toast before any dialog, even though 100 points
        // are present.
        TestHost.waitUntil { toast() == app.getString(R.string.empty_deviceID) }

        activity.findViewById<EditText>(R.id.etDeviceId).setText("AB12345678")
        click(activity, R.id.btnSaveDeviceId)
        dialogTitle(); confirmDialog()
        click(activity, R.id.btnExchange)
        // With the device id saved, 100 points is less than the 140 price, so the
        // insufficient-points dialog appears and nothing is deducted.
        assertEquals(app.getString(R.string.insufficient_points), dialogTitle())
        assertEquals(100, repository.queryUserInfo().blockingFirst().obj!!.points)
    }

    @Test
    fun tenthExchangeOfTheDayIsRefused() {
        val activity = open("13900000304", 300)
        val userId = DataCache.getUserInfo(app)!!.id
        val record = ExchangeRecord().apply { this.userId = userId; count = 10; date = ServerClock.getToday() }
        // Writing a record with count 10 for today directly reaches the daily limit without
        // performing ten exchanges.
        AppDatabaseHolder.getInstance(app).database.exchangeRecordDao().insert(record).subscribeOn(Schedulers.io()).blockingGet()
        click(activity, R.id.btnExchange)
        assertEquals(app.getString(R.string.exchange_times_limit), dialogTitle())
        assertEquals(300, repository.queryUserInfo().blockingFirst().obj!!.points)
    }

    @Test
    fun settingsLinkOpensItsDeepLink() {
        val activity = open("13900000305", 0)
        click(activity, R.id.btnOpenSettings)
        var intent: Intent? = null
        // nextStartedActivity returns null until something starts; the also block keeps the intent
        // once it appears.
        TestHost.waitUntil { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }
        assertEquals("exampleroaming://settings/home", intent!!.dataString)
    }
}
