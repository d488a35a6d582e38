package com.torleren.ferrari.core

import c.a.h_2
import c.a.w.e_2
import java.util.concurrent.TimeUnit

/**
 * The retry function for Rx
 */
class RetryWithDelay(private val maxRetries: Int, private val delayMillis: Long) : e_2<h_2<out Throwable>, h_2<*>> {

    /**
     * This count is per instance and never resets, so a shared instance spends its retries across
     * every subscription that uses it.
     */
    private var retryCount = 0

    override fun a(attempts: h_2<out Throwable>): h_2<*> {
        return attempts.a { throwable ->
            if (++retryCount <= maxRetries) {
                h_2.a(delayMillis, TimeUnit.MILLISECONDS)
            } else h_2.a(throwable)
        }
    }

}
