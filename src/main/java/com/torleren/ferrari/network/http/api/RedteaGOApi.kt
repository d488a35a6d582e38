/*
 * Retrofit maps each method to a path relative to the client's base URL; each returns a cold
 * Observable whose HTTP call starts on subscription. Reads without parameters use GET, and the
 * other calls POST a request body. The transformers in the network package check or cache these
 * answers through compose.
 */
package com.torleren.ferrari.network.http.api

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
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The server's API. Requests go as JSON bodies; the user comes from the token header.
 */
interface RedteaGOApi {

    /**
     * Answered with LoginResponse like login, so LoginInfoTransformer can store the session from
     * either.
     */
    @POST("user/register")
    fun register(@Body request: RegisterRequest): Observable<LoginResponse>

    @POST("user/isRegistered")
    fun isRegistered(@Body request: IsRegisterRequest): Observable<BasicResponse>

    /**
     * UserInfoTransformer caches obj from this answer.
     */
    @GET("user/info")
    fun queryUserInfo(): Observable<UserInfoResponse>

    @POST("user/login")
    fun login(@Body request: LoginRequest): Observable<LoginResponse>

    @POST("device/info")
    fun uploadDeviceInfo(@Body request: UploadDeviceInfoRequest): Observable<BasicResponse>

    /**
     * CheckModelSupportTransformer turns success or RT_ERROR_005 from this answer into the stored
     * support flag.
     */
    @POST("device/checkModelSupport")
    fun checkModelSupport(@Body request: CheckModelSupportRequest): Observable<BasicResponse>

    /**
     * DataPlansTransformer caches every answer to this call.
     */
    @GET("dataplan/list")
    fun queryDataPlans(): Observable<DataPlansResponse>

    @POST("points/redeem")
    fun redeemPoints(@Body request: RedeemPointsRequest): Observable<BasicResponse>

    /**
     * OrdersTransformer caches this answer when it succeeds.
     */
    @POST("order/list")
    fun queryOrders(@Body request: OrdersRequest): Observable<OrdersResponse>

    @POST("points/add")
    fun addPoints(@Body request: AddPointsRequest): Observable<BasicResponse>
}
