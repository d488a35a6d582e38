/*
 * Reads the stored privacy-granted flag from DataCache when subscribed and emits it as one value,
 * so the read runs on the caller's subscribeOn scheduler.
 */
package com.torleren.ferrari.ui.splash

import com.torleren.ferrari.App
import com.torleren.ferrari.core.cache.DataCache
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

object PolicyGrantedSource : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        emitter.onNext(DataCache.isPrivacyGranted(App.appContext))
        emitter.onComplete()
    }

}
