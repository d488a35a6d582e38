package com.torleren.ferrari.network.transformer

import com.torleren.ferrari.error.ApiException
import com.torleren.ferrari.net.service.model.response.BasicResponse
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * An answer with success false becomes an ApiException with the server's code and message.
 */
class BasicResponseTransformer<T : BasicResponse> : ObservableTransformer<T, T> {

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.map { response ->
            if (!response.success) {
                throw ApiException(response.code, response.msg)
            }
            response
        }
    }
}
