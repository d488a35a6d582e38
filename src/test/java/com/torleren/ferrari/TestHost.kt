package com.torleren.ferrari

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.platform.app.InstrumentationRegistry
import com.torleren.ferrari.common.ClickThrottle
import com.torleren.ferrari.core.ServiceLocator
import com.torleren.ferrari.core.cache.DataCache
import com.torleren.ferrari.core.cache.store.TieredCacheStore
import com.torleren.ferrari.data.AppDatabaseHolder
import com.torleren.ferrari.net.service.model.request.RegisterRequest
import com.torleren.ferrari.util.ActivityTracker
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.ApiServer

/** What every test needs: the stand-in server, the app's setting pointed at it, fresh app singletons, granted permissions. */
object TestHost {
    val server: ApiServer by lazy { ApiServer.start() }

    fun prepare(vararg permissions: String = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)) {
        // The app keeps these per process; each Robolectric test is a new app.
        for (holder in listOf(ServiceLocator::class.java, TieredCacheStore::class.java, AppDatabaseHolder::class.java)) {
            holder.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("preferences", 0).edit().putString("api_base_url", server.baseUrl()).commit()
        shadowOf(app).grantPermissions(*permissions)
        allowClick()
    }

    /** The app's ClickThrottle drops a tap within 800 ms of the last one; tests tap faster than a person. */
    private fun allowClick() = ClickThrottle::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)

    /** Taps [view] as a person would, past the app's click throttle, and lets the main looper run. */
    fun tap(view: View) {
        allowClick()
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Ends the test's activities as Android would, so that their view models drop the app's calls still
     * under way instead of answering into the next test.
     */
    fun finish() {
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        ActivityTracker.observeActivities().toList().blockingGet().forEach {
            instrumentation.callActivityOnPause(it)
            instrumentation.callActivityOnStop(it)
            instrumentation.callActivityOnDestroy(it)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until [done] holds, while the app's io threads answer. */
    fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Signs [phone] up through the app's own client, which keeps the token, account and user; returns the user id. */
    fun signIn(phone: String): Int {
        val app = RuntimeEnvironment.getApplication()
        val repository = ServiceLocator.getInstance(app).repository
        repository.register(RegisterRequest(phone, "")).blockingFirst()
        repository.queryUserInfo().blockingFirst()
        return DataCache.getUserInfo(app)!!.id
    }

    /** The next activity that [activity] starts (the last started first), waiting for it. */
    fun nextStarted(activity: Activity): Intent {
        var intent: Intent? = null
        waitUntil { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }
}
