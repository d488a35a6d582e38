/*
 * Checks what HttpErrorConsumer passes to a view when a repository call fails. shownFor subscribes
 * a call with the consumer wrapped around a BaseView that records the payload of the ErrorResult
 * it receives. The two cases compare different payload kinds: a server refusal gives message text,
 * while a refused connection gives a string resource id.
 */
package com.torleren.ferrari.e.a.error

import com.torleren.domestic.redteago.R
import com.torleren.ferrari.TestHost
import com.torleren.ferrari.core.ServiceLocator
import com.torleren.ferrari.e.a.result.ErrorResult
import com.torleren.ferrari.ui.base.BaseView
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket

/** How the app's calls fail: a server's error code becomes its message, an unreachable server the connection message. */
@RunWith(RobolectricTestRunner::class)
class HttpErrorConsumerTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestHost.prepare()

    @After
    fun tearDown() = TestHost.finish()

    /**
     * Returns null if the call completes without error, because showError is then never reached.
     */
    private fun shownFor(call: Observable<*>): Any? {
        var shown: Any? = null
        val view = object : BaseView {
            override fun showError(err: ErrorResult) { shown = err.payload }
        }
        // blockingSubscribe delivers the error on the calling thread, so shown is set before it is
        // returned.
        call.blockingSubscribe({}, HttpErrorConsumer(view))
        return shown
    }

    @Test
    fun serverErrorCodeBecomesItsMessage() {
        // No one is signed in: the server refuses the token-less call with RT_ERROR_003.
        assertEquals("invalid_token", shownFor(ServiceLocator.getInstance(app).repository.queryUserInfo()))
    }

    @Test
    fun unreachableServerIsAConnectionFailure() {
        // Binding port 0 and closing the socket at once yields a local port that nothing listens
        // on, so the call's connection is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        app.getSharedPreferences("preferences", 0).edit().putString("api_base_url", "http://127.0.0.1:$closedPort/").commit()
        assertEquals(R.string.net_connect_exception, shownFor(ServiceLocator.getInstance(app).repository.queryDataPlans()))
    }
}
