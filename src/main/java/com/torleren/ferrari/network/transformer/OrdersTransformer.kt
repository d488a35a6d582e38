/*
 * Cache writes run in doOnNext on the delivering thread, before downstream receives the answer;
 * stream errors bypass them.
 */
package com.torleren.ferrari.network.transformer

import android.content.Context
import com.torleren.ferrari.core.cache.DataCache
import com.torleren.ferrari.net.service.model.response.OrdersResponse
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * Caches a successful orders answer; every answer passes on.
 */
class OrdersTransformer(private val context: Context) :
    ObservableTransformer<OrdersResponse, OrdersResponse> {

    override fun apply(upstream: Observable<OrdersResponse>): ObservableSource<OrdersResponse> {
        return upstream.doOnNext { response ->
            if (response.success) {
                // A failed answer does not touch DataCache, so earlier cached orders stay.
                DataCache.setOrders(context, response)
            }
        }
    }
}
