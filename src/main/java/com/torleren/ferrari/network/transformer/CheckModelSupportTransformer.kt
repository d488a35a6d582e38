/*
 * Applied through compose, its doOnNext writes DataCache's support flag on the thread delivering
 * each answer, before downstream receives it; stream errors bypass it.
 */
package com.torleren.ferrari.network.transformer

import android.content.Context
import com.torleren.ferrari.core.cache.DataCache
import com.torleren.ferrari.error.ErrorCode
import com.torleren.ferrari.net.service.model.response.BasicResponse
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * Stores device support (success: supported; RT_ERROR_005: not) and passes the answer on.
 */
class CheckModelSupportTransformer(private val context: Context) :
    ObservableTransformer<BasicResponse, BasicResponse> {

    override fun apply(upstream: Observable<BasicResponse>): ObservableSource<BasicResponse> {
        return upstream.doOnNext { response ->
            if (response.success) {
                // Any successful answer counts as supported.
                DataCache.setDeviceSupport(context, true)
            } else if (response.code == ErrorCode.RT_ERROR_005.code) {
                // Only this code stores false; other failures leave the stored flag as it was.
                DataCache.setDeviceSupport(context, false)
            }
        }
    }
}
