/*
 * Logs an RxJava error and turns it into an ErrorResult for the held view's showError.
 * ApiException maps to a message for its code, and network, SSL and HTTP failures share one string
 * resource. IllegalStateException passes its own message, and anything else gets a generic
 * request-failed string.
 */
package com.torleren.ferrari.e.a.error

import com.torleren.domestic.redteago.R
import com.torleren.ferrari.e.a.result.ErrorResult
import com.torleren.ferrari.error.ApiException
import com.torleren.ferrari.error.ErrorCode
import com.torleren.ferrari.log.Logger
import com.torleren.ferrari.ui.base.BaseView
import io.reactivex.functions.Consumer
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import retrofit2.HttpException

open class HttpErrorConsumer(private var view: BaseView?) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        // With no view, the error is dropped without being logged.
        if (view == null) {
            return
        }

        Logger.error("HttpError", t)

        view!!.showError(when (t) {
            is ApiException -> ErrorResult(ErrorCode.messageOf(t.code))
            is ConnectException,
            is SocketTimeoutException,
            is UnknownHostException,
            is SSLHandshakeException,
            is HttpException -> ErrorResult(R.string.net_connect_exception)
            is IllegalStateException -> ErrorResult(t.message)
            else -> ErrorResult(R.string.msg_request_failed)
        })
    }
}
