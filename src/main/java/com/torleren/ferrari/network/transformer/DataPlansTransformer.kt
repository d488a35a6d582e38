/*
 * Writes each data-plans answer to DataCache through doOnNext, before downstream receives it, and
 * emits the answer unchanged.
 */
package com.torleren.ferrari.network.transformer

import android.content.Context
import com.torleren.ferrari.core.cache.DataCache
import com.torleren.ferrari.net.service.model.response.DataPlansResponse
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class DataPlansTransformer(private val context: Context) :
    ObservableTransformer<DataPlansResponse, DataPlansResponse> {

    override fun apply(upstream: Observable<DataPlansResponse>): ObservableSource<DataPlansResponse> {
        // Stored whatever success says, unlike OrdersTransformer, which stores only successful
        // answers.
        return upstream.doOnNext { response -> DataCache.setDataPlans(context, response) }
    }
}
