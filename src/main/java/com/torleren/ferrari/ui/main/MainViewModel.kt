/*
 * Tracks whether this device model is supported, as LiveData the view observes, and starts the
 * main screen's background requests. The flag starts as true. It is then replaced by the cached
 * value, read on an io thread. Later the server's answer in checkModelSupport can overwrite it.
 * Every request retries through RetryWithDelay(3, 3000), runs on io and delivers its result on the
 * main thread. Each Disposable goes into disposables, so the base class can dispose it. refreshAll
 * fires three independent requests, and their results may arrive in any order.
 */
package com.torleren.ferrari.ui.main

import android.content.Intent
import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.torleren.ferrari.App
import com.torleren.ferrari.e.a.error.HttpErrorConsumer
import com.torleren.ferrari.e.a.result.ErrorResult
import com.torleren.ferrari.core.RetryWithDelay
import com.torleren.ferrari.core.ServiceLocator
import com.torleren.ferrari.core.cache.DataCache
import com.torleren.ferrari.error.ErrorCode
import com.torleren.ferrari.net.service.model.request.CheckModelSupportRequest
import com.torleren.ferrari.net.service.model.request.UploadDeviceInfoRequest
import com.torleren.ferrari.net.service.model.response.BasicResponse
import com.torleren.ferrari.net.service.model.response.UserInfoResponse
import com.torleren.ferrari.ui.base.BaseViewModel
import com.torleren.ferrari.ui.my.MyViewModelContract
import com.torleren.ferrari.util.DeviceInfo
import com.torleren.ferrari.util.ImeiProvider
import com.torleren.ferrari.log.Logger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MainViewModel : BaseViewModel<MainView>(), MyViewModelContract {
    /**
     * Written only in main-thread callbacks (observeOn), which is why setValue is used rather than
     * postValue.
     */
    private val deviceSupport: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    init {
        // Starts as supported, so observers do not see an unsupported state before the cache read
        // below has answered.
        deviceSupport.value = true
        disposables.add(
            Observable.create<Boolean> { emitter: ObservableEmitter<Boolean> ->
                emitter.onNext(DataCache.isDeviceSupport(App.appContext))
                emitter.onComplete()
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { deviceSupport.value = it }
        )
    }

    fun checkModelSupport() {
        disposables.add(
            ServiceLocator.getInstance(App.appContext).repository
                .checkModelSupport(CheckModelSupportRequest(DeviceInfo.getModel()))
                .retryWhen(RetryWithDelay(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { basicResponse: BasicResponse ->
                        if (basicResponse.success) {
                            // A successful response marks the device supported.
                            deviceSupport.value = true
                        } else if (basicResponse.code == ErrorCode.RT_ERROR_005.code) {
                            // RT_ERROR_005 is the only error code treated as "model unsupported".
                            deviceSupport.value = false
                        } else {
                            // Any other failure code leaves the flag unchanged and shows the
                            // message mapped from that code.
                            view?.showError(ErrorResult(ErrorCode.messageOf(basicResponse.code)))
                        }
                    },
                    HttpErrorConsumer(view),
                    Action {})
        )
    }

    /**
     * Clears the cache on the io thread, then has the view return to login on the main
     * thread.
     */
    override fun cleanData() {
        Logger.debug("MainViewModel", "cleanData")
        disposables.add(
            Observable.create<Any> { emitter: ObservableEmitter<Any> ->
                DataCache.clear(App.appContext)
                // The emitted value is ignored. It only signals that clearing has finished, so
                // logout happens afterwards.
                emitter.onNext(true)
                emitter.onComplete()
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view?.onLogout(false) }
        )
    }

    /**
     * Returns the mutable instance itself, so a caller holding it can also change the value.
     */
    fun getDeviceSupport(): MutableLiveData<Boolean> {
        return deviceSupport
    }

    fun refreshAll() {
        fetchUserInfo()
        checkModelSupport()
        uploadDeviceInfo()
    }

    fun fetchUserInfo() {
        disposables.add(
            ServiceLocator.getInstance(App.appContext).repository
                .queryUserInfo()
                .retryWhen(RetryWithDelay(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer<UserInfoResponse> { userInfoResponse: UserInfoResponse ->
                        if (userInfoResponse.success) {
                            // Only a successful response sends the broadcast. The intent carries
                            // no user data, so receivers registered for USER_UPDATE_ACTION must
                            // load it themselves.
                            App.appContext.sendBroadcast(Intent(USER_UPDATE_ACTION))
                        }
                    },
                    HttpErrorConsumer(view),
                    Action {})
        )
    }

    fun uploadDeviceInfo() {
        disposables.add(
            Observable.create<String> { emitter: ObservableEmitter<String> ->
                val deviceId =
                    DataCache.getDeviceId(App.appContext)
                // A missing id becomes an empty string, because RxJava 2 emitters do not accept
                // null values.
                emitter.onNext(if (deviceId != null) deviceId else "")
                emitter.onComplete()
            }
                .flatMap { deviceId: String ->
                    val imei =
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) ImeiProvider.getImei(App.appContext) else null
                    ServiceLocator.getInstance(App.appContext).repository
                        .uploadDeviceInfo(UploadDeviceInfoRequest(DeviceInfo.getModel(), DeviceInfo.getBrand(), imei, deviceId))
                }
                .retryWhen(RetryWithDelay(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer<BasicResponse> { basicResponse -> },
                    HttpErrorConsumer(view),
                    Action {})
        )
    }

    companion object {
        /**
         * Receivers must register with exactly this action string to get the user update
         * broadcast.
         */
        private const val USER_UPDATE_ACTION = "user_update_action"
    }
}
