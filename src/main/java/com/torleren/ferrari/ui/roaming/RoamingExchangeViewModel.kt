/*
 * Drives the exchange of user points for roaming data. The selected plan, cached user and device
 * id are held as observables bound to the view. checkExchange runs a chain of checks: user
 * present, enough points, fewer than 10 exchanges recorded today, and roaming app installed. If
 * all pass, it asks the view to confirm, and requestExchange then redeems on the server and
 * updates today's exchange record. Both depend on setSelectedPlan having been called and on
 * deviceIdValid, which refreshDeviceIdState and saveDeviceId maintain. Work runs on the io
 * scheduler with results on the main thread, and each subscription is kept in disposables.
 */
package com.torleren.ferrari.ui.roaming

import android.os.Build
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableParcelable
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.App
import com.torleren.ferrari.common.RoamingDeeplinkUtil
import com.torleren.ferrari.common.ValidatorUtil
import com.torleren.ferrari.e.a.error.HttpErrorConsumer
import com.torleren.ferrari.e.a.result.ErrorResult
import com.torleren.ferrari.core.ServiceLocator
import com.torleren.ferrari.core.cache.DataCache
import com.torleren.ferrari.core.json.JsonUtils
import com.torleren.ferrari.data.AppDatabaseHolder
import com.torleren.ferrari.data.entity.ExchangeRecord
import com.torleren.ferrari.net.service.model.data.DataPlan
import com.torleren.ferrari.net.service.model.data.UserModel
import com.torleren.ferrari.net.service.model.request.RedeemPointsRequest
import com.torleren.ferrari.ui.base.MessageViewModel
import com.torleren.ferrari.util.DeviceInfo
import com.torleren.ferrari.util.ImeiProvider
import com.torleren.ferrari.util.ServerClock
import com.torleren.ferrari.log.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RoamingExchangeViewModel : MessageViewModel<RoamingView>() {
    private val selectedPlan: ObservableParcelable<DataPlan> = ObservableParcelable()

    private val userModel: ObservableParcelable<UserModel> = ObservableParcelable()

    /**
     * Stays false until a usable device id is known; checkExchange stops with empty_device_id
     * while it is false.
     */
    private val deviceIdValid = ObservableBoolean()

    private val deviceId = ObservableField<String>()
    /**
     * Starts true and is cleared by refreshDeviceIdState once an id is cached or, below Android
     * 10, not needed from the user.
     */
    private val deviceIdEditable = ObservableBoolean()

    /**
     * The id starts invalid and editable until refreshDeviceIdState runs. The cached user is read
     * on the io thread, and a new empty UserModel is used when nothing is cached, so userModel is
     * never set to null here.
     */
    init {
        deviceIdValid.set(false)
        deviceIdEditable.set(true)
        disposables.add(Observable.create<UserModel> {
            val userModel = DataCache.getUserInfo(App.appContext)
            it.onNext(userModel ?: UserModel())
            it.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            userModel.set(it)
        })
    }

    /**
     * On Android 10 (Q) and above the id must come from the cache, so an empty cache leaves it
     * invalid and editable and returns early. A cached id, or any older release (where
     * createRedeemRequest reads the IMEI instead), makes it valid and locks editing.
     */
    fun refreshDeviceIdState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val deviceId = DataCache.getDeviceId(App.appContext)
            if (deviceId.isNullOrEmpty()) {
                deviceIdValid.set(false)
                deviceIdEditable.set(true)
                return
            } else {
                deviceIdValid.set(true)
                deviceIdEditable.set(false)
            }
        }
        deviceIdValid.set(true)
        deviceIdEditable.set(false)
    }

    /**
     * Runs the pre-exchange checks and only asks the view for confirmation when every check
     * passes. Any error thrown inside the chain ends it and is passed to HttpErrorConsumer.
     */
    fun checkExchange() {
        if (!deviceIdValid.get()) {
            view?.showError(ErrorResult("empty_device_id"))
            return
        }
        val repository = ServiceLocator.getInstance(App.appContext).repository
        // Each check only passes items through; a failed check is raised as an error
        val disposable = repository.queryUserInfo()
                .filter {
                    val userInfo = it.obj
                    val plan = selectedPlan.get()
                    if (userInfo == null) {
                        Logger.debug(TAG, "userInfoResponse userInfo is null")
                        throw ErrorResult(R.string.msg_request_failed)
                    } else if (userInfo.points < plan?.price!!) {
                        Logger.error(TAG, "total points check fail")
                        throw IllegalStateException("points_insufficient")
                    } else {
                        Logger.debug(TAG, "total points check success")
                    }
                    true
                }
                .flatMap {
                    val userInfo = it.obj
                    if (userInfo == null) {
                        Logger.debug(TAG, "userInfoResponse userInfo is null")
                        throw ErrorResult(R.string.msg_request_failed)
                    } else {
                        // Looks up records for this user with today's server date, so the daily
                        // limit below is counted by server time rather than device time.
                        AppDatabaseHolder.getInstance(App.appContext).database.exchangeRecordDao().queryRecordsSince(userInfo.id, ServerClock.getToday()).toObservable()
                    }
                }
                .flatMap {
                    if (it.isEmpty()) {
                        Logger.debug(TAG, "exchange times check success:today first time!")
                        Observable.just(it)
                    } else {
                        // Only the first returned record is examined: a count of 9 passes, while
                        // 10 or more throws exchange_limit, the same cap requestExchange stores.
                        val exchangeRecord = it[0]
                        Logger.debug(TAG, "exchangeRecord = ${JsonUtils.toJson(exchangeRecord)}")
                        if (exchangeRecord.count >= 10) {
                            Logger.debug(TAG, "exchange times check fail")
                            throw IllegalStateException("exchange_limit")
                        } else {
                            Logger.debug(TAG, "exchange times check success")
                            Observable.just(it)
                        }
                    }
                }
                .filter {
                    // Checked last, so the not-installed error appears only after the
                    // account-based checks have passed.
                    if (!RoamingDeeplinkUtil.isRoamingAppInstalled(App.appContext)) {
                        Logger.debug(TAG, "install app check fail")
                        throw IllegalStateException("not_installed_redtearoaming")
                    } else {
                        Logger.debug(TAG, "install app check success")
                    }
                    true
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view?.showExchangeConfirm(true) }, HttpErrorConsumer(view), { })
        disposables.add(disposable)
    }


    /**
     * Performs the exchange that checkExchange approved by showing a loading state, redeeming
     * points on the server, then recording the exchange locally. The local record is touched only
     * after redeemPoints emits, so a failed redeem leaves today's count unchanged.
     */
    fun requestExchange() {
        view?.showData(R.string.loading)
        Logger.debug(TAG, "request exchange points")
        // Holds the user read in the first step so later steps, which receive other values, can
        // still use its id. It is assigned before any step reads it.
        var userInfo: UserModel? = null
        val exchangeRecordDao = AppDatabaseHolder.getInstance(App.appContext).database.exchangeRecordDao()
        val disposable = Observable.create<UserModel> {
            val userModel = DataCache.getUserInfo(App.appContext)
            it.onNext(userModel ?: UserModel())
            it.onComplete()
        }
                .flatMap { userModel ->
                    userInfo = userModel
                    createRedeemRequest(userModel) }
                .flatMap { ServiceLocator.getInstance(App.appContext).repository.redeemPoints(it) }
                .flatMap {
                    val today = ServerClock.getToday()
                    exchangeRecordDao.queryRecordsSince(userInfo!!.id, today).toObservable()
                }
                .flatMap {
                    // With no record for today, a new one is inserted with count 1. Otherwise the
                    // count is incremented but capped at 10, so 9 becomes 10 and 10 stays 10,
                    // matching the limit checked in checkExchange.
                    val exchangeRecord = if (it.isEmpty()) null else it[0]
                    Logger.debug(TAG, "exchangeRecord = ${JsonUtils.toJson(exchangeRecord)}")
                    if (exchangeRecord == null) {
                        val newExchangeRecord = ExchangeRecord()
                        newExchangeRecord.count = 1
                        newExchangeRecord.userId = userInfo!!.id
                        newExchangeRecord.date = ServerClock.getToday()
                        exchangeRecordDao.insert(newExchangeRecord).toObservable()
                    } else {
                        exchangeRecord.count = if (exchangeRecord.count < 10) exchangeRecord.count + 1 else 10
                        exchangeRecordDao.update(exchangeRecord).toObservable()
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view?.onExchangeSuccess() }, object : HttpErrorConsumer(view) {
              // Keeps the standard error handling, then makes the same showLoading call used on
              // completion.
              override fun accept(t: Throwable) {
                  super.accept(t)
                  this@RoamingExchangeViewModel.view?.showLoading()
              }
          }, { view?.showLoading() })
        disposables.add(disposable)
    }

    /**
     * Each getter returns the same observable instance every time, so bound views see later set
     * calls.
     */
    fun getSelectedPlan(): ObservableParcelable<DataPlan> {
        return selectedPlan
    }

    fun getDeviceId(): ObservableField<String> {
        return deviceId
    }

    fun getUserModel(): ObservableParcelable<UserModel> {
        return userModel
    }

    fun openSettings() {
        // Hands a settings deep link string to the view's showMessage, with null as the second
        // argument.
        view?.showMessage("exampleroaming://settings/home", null)
    }

    fun getDeviceIdEditable(): ObservableBoolean {
        return deviceIdEditable
    }

    /**
     * Validates the entered id first, and only a valid id is cached. After that,
     * refreshDeviceIdState re-reads the cache on Android 10 and above and locks the field.
     */
    fun saveDeviceId() {
        validateDeviceId()
        if (!deviceIdValid.get()) {
            view?.showError(ErrorResult("empty_device_id"))
        } else {
            DataCache.setDeviceId(App.appContext, deviceId.get())
            refreshDeviceIdState()
        }
    }

    private fun validateDeviceId() {
        // Validity is decided only by ValidatorUtil, so an id must pass it before saveDeviceId
        // stores it.
        deviceIdValid.set(ValidatorUtil.isValidDeviceId(deviceId.get()))
    }

    fun setSelectedPlan(plan: DataPlan?) {
        selectedPlan.set(plan)
    }



    /**
     * Wraps the request in an Observable so it can be chained with flatMap. On Android 10 and
     * above the cached device id goes in the meid slot with imei null; below that the IMEI is sent
     * and meid stays null. The selected plan and the user's telephone are both required through
     * !!.
     */
    private fun createRedeemRequest(userModel: UserModel): Observable<RedeemPointsRequest> {
        var meid: String? = null
        var imei: String? = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            meid = DataCache.getDeviceId(App.appContext)
        } else {
            imei = ImeiProvider.getImei(App.appContext)
        }

        val selectedPlan = selectedPlan.get()
        return Observable.just(RedeemPointsRequest(
                userModel.telephone!!, imei, meid,
                DeviceInfo.getModel(), DeviceInfo.getBrand(), DeviceInfo.getOsVersion(),
                null, selectedPlan!!.dataPlanId, "1", selectedPlan.price
        ))
    }

    companion object {
        private const val TAG = "RoamingExchangeViewModel"
    }
}
