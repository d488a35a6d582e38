/*
 * doOnNext stores the session before downstream subscribers see the answer, so code reacting to
 * the login already finds the token cached.
 */
package com.torleren.ferrari.network.transformer

import android.content.Context
import com.torleren.ferrari.core.cache.DataCache
import com.torleren.ferrari.net.service.model.response.LoginResponse
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * A successful login or register stores the account and token; other answers pass through.
 */
class LoginInfoTransformer(private val context: Context, private val telephone: String) :
    ObservableTransformer<LoginResponse, LoginResponse> {

    override fun apply(upstream: Observable<LoginResponse>): ObservableSource<LoginResponse> {
        return upstream.doOnNext { response ->
            if (response.success) {
                // With no obj, the token passed on is null.
                DataCache.setToken(context, response.obj?.token)
                // The account is the telephone given to the constructor, not a value from the
                // answer.
                DataCache.setAccount(context, telephone)
            }
        }
    }
}
