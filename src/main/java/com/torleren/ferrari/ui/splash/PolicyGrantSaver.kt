/*
 * Stores the user's privacy decision in DataCache when subscribed, then emits that same decision
 * once and completes, so the write runs on the subscriber's chosen scheduler.
 */
package com.torleren.ferrari.ui.splash

import com.torleren.ferrari.App
import com.torleren.ferrari.core.cache.DataCache
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class PolicyGrantSaver(private val isGranted: Boolean) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        DataCache.setPrivacyGranted(App.appContext, isGranted)
        emitter.onNext(isGranted)
        emitter.onComplete()
    }

}
