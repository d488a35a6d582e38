/*
 * Wraps the Retrofit interface RedteaGOApi so callers get RxJava Observables that already have
 * their response transformers applied. The constructor builds one Retrofit instance from the
 * shared OkHttp client, the base URL chosen from preferences, Gson conversion and the RxJava2 call
 * adapter. Most calls chain BasicResponseTransformer before a call-specific transformer. Others
 * use only their own transformer, or, like isRegistered, return the API observable unchanged.
 */
package com.torleren.ferrari.http

import android.content.Context
import com.torleren.ferrari.common.PreferencesHelper
import com.torleren.ferrari.network.http.api.RedteaGOApi
import com.torleren.ferrari.net.service.model.request.AddPointsRequest
import com.torleren.ferrari.net.service.model.request.CheckModelSupportRequest
import com.torleren.ferrari.net.service.model.request.IsRegisterRequest
import com.torleren.ferrari.net.service.model.request.LoginRequest
import com.torleren.ferrari.net.service.model.request.OrdersRequest
import com.torleren.ferrari.net.service.model.request.RedeemPointsRequest
import com.torleren.ferrari.net.service.model.request.RegisterRequest
import com.torleren.ferrari.net.service.model.request.UploadDeviceInfoRequest
import com.torleren.ferrari.net.service.model.response.BasicResponse
import com.torleren.ferrari.net.service.model.response.DataPlansResponse
import com.torleren.ferrari.net.service.model.response.LoginResponse
import com.torleren.ferrari.net.service.model.response.OrdersResponse
import com.torleren.ferrari.net.service.model.response.UserInfoResponse
import com.torleren.ferrari.network.transformer.BasicResponseTransformer
import com.torleren.ferrari.network.transformer.CheckModelSupportTransformer
import com.torleren.ferrari.network.transformer.DataPlansTransformer
import com.torleren.ferrari.network.transformer.LoginInfoTransformer
import com.torleren.ferrari.network.transformer.OrdersTransformer
import com.torleren.ferrari.network.transformer.UserInfoTransformer
import io.reactivex.Observable
import okhttp3.HttpUrl
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RedteaApiClient(ctx: Context) {

  /**
   * Only the application context is kept, and it is what every transformer created here receives,
   * whatever context the caller passed in.
   */
  private val context = ctx.applicationContext
  private val api: RedteaGOApi

  /**
   * This block must stay below the context property: Kotlin runs initializers in declaration
   * order, and buildBaseUrl and createHttpClient read context.
   */
  init {
    val retrofit = Retrofit.Builder()
            .client(HttpClientFactory.createHttpClient(context))
            .baseUrl(buildBaseUrl())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    // Retrofit generates the RedteaGOApi implementation once here, and every method below shares
    // it.
    api = retrofit.create(RedteaGOApi::class.java)
  }

  private fun buildBaseUrl(): HttpUrl {
    // A base URL set in the preferences (e.g. a local stand-in server) overrides both coded URLs.
    PreferencesHelper.getPreferences(context).getString("api_base_url", null)?.let { return HttpUrl.get(it) }
    // Any env type other than 1 selects production; the QA host is used only when getEnvType
    // returns 1.
    return if (HttpClientFactory.getEnvType() != 1)
      HttpUrl.get("https://service.example/")
    else
      HttpUrl.get("https://service-qa.example/")
  }

  /**
   * Register and login share LoginInfoTransformer and both pass it the request's telephone.
   */
  fun register(request: RegisterRequest): Observable<LoginResponse> {
    return api.register(request)
            .compose(LoginInfoTransformer(context, request.telephone))
  }

  /**
   * No transformer is applied here, so the response is handed on exactly as RedteaGOApi emits it.
   */
  fun isRegistered(request: IsRegisterRequest): Observable<BasicResponse> {
    return api.isRegistered(request)
  }

  /**
   * BasicResponseTransformer runs first, then UserInfoTransformer receives its output; the data
   * plans call follows the same two-step chain.
   */
  fun queryUserInfo(): Observable<UserInfoResponse> {
    return api.queryUserInfo()
            .compose(BasicResponseTransformer())
            .compose(UserInfoTransformer(context))
  }

  fun login(request: LoginRequest): Observable<LoginResponse> {
    return api.login(request)
            .compose(LoginInfoTransformer(context, request.telephone))
  }

  fun uploadDeviceInfo(request: UploadDeviceInfoRequest): Observable<BasicResponse> {
    return api.uploadDeviceInfo(request)
            .compose(BasicResponseTransformer<BasicResponse>())
  }

  /**
   * Only the model-support transformer is applied here, without BasicResponseTransformer.
   */
  fun checkModelSupport(request: CheckModelSupportRequest): Observable<BasicResponse> {
    return api.checkModelSupport(request)
            .compose(CheckModelSupportTransformer(context))
  }

  fun queryDataPlans(): Observable<DataPlansResponse> {
    return api.queryDataPlans()
            .compose(BasicResponseTransformer())
            .compose(DataPlansTransformer(context))
  }

  fun redeemPoints(request: RedeemPointsRequest): Observable<BasicResponse> {
    return api.redeemPoints(request)
            .compose(BasicResponseTransformer<BasicResponse>())
  }

  /**
   * As with model support, the orders call applies only its own transformer.
   */
  fun queryOrders(request: OrdersRequest): Observable<OrdersResponse> {
    return api.queryOrders(request)
            .compose(OrdersTransformer(context))
  }

  fun addPoints(request: AddPointsRequest): Observable<BasicResponse> {
    return api.addPoints(request)
            .compose(BasicResponseTransformer<BasicResponse>())
  }

  companion object {
  }
}
