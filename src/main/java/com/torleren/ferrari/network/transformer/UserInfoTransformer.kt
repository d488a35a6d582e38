/*
 * Writes obj of each user-info answer to DataCache through doOnNext, before downstream receives
 * it, and emits the answer unchanged.
 */
package com.torleren.ferrari.network.transformer

import android.content.Context
import com.torleren.ferrari.core.cache.DataCache
import com.torleren.ferrari.net.service.model.response.UserInfoResponse
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class UserInfoTransformer(private val context: Context) :
    ObservableTransformer<UserInfoResponse, UserInfoResponse> {

    override fun apply(upstream: Observable<UserInfoResponse>): ObservableSource<UserInfoResponse> {
        // Written whatever success says, so obj may be null here.
        return upstream.doOnNext { response -> DataCache.setUserInfo(context, response.obj) }
    }
}
