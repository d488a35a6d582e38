/*
 * Retry handler for retryWhen: each upstream error becomes a delayMillis timer that triggers
 * resubscription, until more than maxRetries errors have arrived, when the error is re-emitted.
 */
package com.torleren.ferrari.core

import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * The retry function for Rx
 */
class RetryWithDelay(private val maxRetries: Int, private val delayMillis: Long) : Function<Observable<out Throwable>, Observable<*>> {

    private var retryCount = 0

    override fun apply(attempts: Observable<out Throwable>): Observable<*> {
        return attempts.flatMap { throwable ->
            if (++retryCount <= maxRetries) {
                Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
            } else Observable.error<Long>(throwable)
        }
    }

}
