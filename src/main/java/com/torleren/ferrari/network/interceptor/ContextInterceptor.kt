package com.torleren.ferrari.network.interceptor

import android.content.Context
import com.torleren.ferrari.core.cache.DataCache
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 拦截器添加数据: the stored token goes on every request as the "token" header.
 */
class ContextInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        val token = DataCache.getToken(context)
        if (token != null) {
            builder.header("token", token)
        }
        return chain.proceed(builder.build())
    }
}
