/*
 * Builds the OkHttp client behind the API calls and reads the environment and network-log switches
 * from preferences. Application interceptors run in the order they are added, so each request
 * passes through the context interceptor, then logging, then time calibration. The log level is
 * read once, when the client is built, so changing the preference only affects clients built
 * afterwards.
 */
package com.torleren.ferrari.http

import android.content.Context
import com.torleren.ferrari.App
import com.torleren.ferrari.common.PreferencesHelper
import com.torleren.ferrari.network.interceptor.ContextInterceptor
import com.torleren.ferrari.interceptor.TimeCalibrationInterceptor
import com.torleren.ferrari.log.Logger
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * HttpClient Builder
 */

object HttpClientFactory {

  fun createHttpClient(context: Context): OkHttpClient {
    val builder = OkHttpClient.Builder()
    builder.connectTimeout(10, TimeUnit.SECONDS)
    builder.readTimeout(10, TimeUnit.SECONDS)
    // Writes are allowed 30 seconds, three times the 10-second connect and read limits.
    builder.writeTimeout(30, TimeUnit.SECONDS)

    // 拦截器添加数据
    builder.addInterceptor(ContextInterceptor(context))

    // 网络访问日志拦截器
    val loggingInterceptor = HttpLoggingInterceptor(HttpLogger)
    // BODY logs full request and response bodies; NONE turns logging off without removing the
    // interceptor.
    loggingInterceptor.setLevel(getLogLevel())
    builder.addInterceptor(loggingInterceptor)

    // 时间网络偏差校正
    builder.addInterceptor(TimeCalibrationInterceptor())

    // Time calibration was added last, so its timing wraps only the exchange below it and not the
    // context or logging work above it.
    return builder.build()
  }

  /**
   * 获取当前环境配置 (1: QA, 2: production)
   */
  fun getEnvType(): Int {
    // The stored environment flag set gives 1 (QA), otherwise 2 (production); RedteaApiClient only
    // checks for 1 when it picks its base URL.
    return if (PreferencesHelper.isEnvironmentSet(App.appContext)) 1 else 2
  }

  /**
   * 第三方网络日志 Level设置
   */
  private fun getLogLevel(): HttpLoggingInterceptor.Level {
    return if (PreferencesHelper.isNetLogEnabled(App.appContext))
      HttpLoggingInterceptor.Level.BODY
    else
      HttpLoggingInterceptor.Level.NONE
  }

  /**
   * log 日志
   */
  object HttpLogger : HttpLoggingInterceptor.Logger {

    override fun log(message: String) {
      // Sends every OkHttp log line to the app logger under the HttpClient tag.
      Logger.debug("HttpClient",message)
    }
  }

}
