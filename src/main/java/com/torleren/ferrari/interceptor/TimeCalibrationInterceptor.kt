/*
 * Sets the shared ServerClock from the Date header of HTTP responses. Each interceptor instance
 * keeps only the sample from the fastest round trip it has seen so far, since a shorter delay
 * leaves less gap between the header and local time.
 */
package com.torleren.ferrari.interceptor

import com.torleren.ferrari.log.Logger
import com.torleren.ferrari.util.ServerClock
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.HttpDate

class TimeCalibrationInterceptor: Interceptor {

  /**
   * Starts at Long.MAX_VALUE, so the first response with a parsable Date header always calibrates.
   */
  private var bestDelayNanos = Long.MAX_VALUE

  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val nanoStart = System.nanoTime()
    val response = chain.proceed(request)
    calibrate(System.nanoTime() - nanoStart, response.headers())
    return response
  }

  private fun calibrate(networkDelayNanos: Long, headers: Headers) {
    // After a best of 60 ms, a 40 ms reply recalibrates and a 90 ms reply is ignored; the best
    // delay changes only when a Date header parses.
    if (networkDelayNanos < bestDelayNanos) {
      val dateHeader = headers["date"]
      if (!dateHeader.isNullOrEmpty()) {
        val serverDate = HttpDate.parse(dateHeader) ?: return
        Logger.debug(TAG, "calibration(): $serverDate")
        ServerClock.setServerTime(serverDate.time)
        bestDelayNanos = networkDelayNanos
      }
    }
  }

  companion object {
    private const val TAG = "TimeCalibrationInterceptor"
  }
}
