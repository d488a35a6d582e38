/*
 * Tracks whether the user may watch another reward ad today and grants points for each ad watched.
 * `checkRewardAdAvailable` loads the cached user, stores it in `user`, queries today's local ad
 * records and maps them to `showRewardAdFlag`. `addRewardPoints` posts the points to the server,
 * then creates or increments today's local record, then re-runs the check and notifies the view.
 * Because it dereferences `user` with `!!`, a check must have completed first; `init` starts one,
 * and the fragment starts another on view creation.
 */
package com.torleren.ferrari.ui.points

import androidx.databinding.ObservableBoolean
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.App
import com.torleren.ferrari.e.a.error.HttpErrorConsumer
import com.torleren.ferrari.e.a.result.ErrorResult
import com.torleren.ferrari.core.ServiceLocator
import com.torleren.ferrari.core.cache.DataCache
import com.torleren.ferrari.data.AppDatabaseHolder
import com.torleren.ferrari.data.entity.RewardAdRecord
import com.torleren.ferrari.net.service.model.data.UserModel
import com.torleren.ferrari.net.service.model.request.AddPointsRequest
import com.torleren.ferrari.ui.base.BaseViewModel
import com.torleren.ferrari.util.ServerClock
import com.torleren.ferrari.log.Logger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class PointsViewModel : BaseViewModel<PointsView>(), PointsMarker {

    /**
     * Set inside the check's `flatMap`, and read with `!!` by `addRewardPoints`.
     */
    var user: UserModel? = null
    val pointsPerAd: Int = 150
    val pointsPerShare: Int = 70
    /**
     * Starts as true, so the ad button stays visible until the first query completes.
     */
    val showRewardAdFlag: ObservableBoolean = ObservableBoolean(true)

    init {
        checkRewardAdAvailable()
    }

    fun checkRewardAdAvailable() {
        Logger.debug(TAG, "checkShowRewardAd")
        val rewardAdRecordDao = AppDatabaseHolder.getInstance(App.appContext).database.rewardAdRecordDao()
        disposables.add(Observable.create(UserSource)
            .flatMap { user ->
                this.user = user
                // The database query is chained after the user is known, because records are keyed
                // by user id and today's date.
                rewardAdRecordDao.queryRecordsSince(user.id, ServerClock.getToday()).toObservable()
            }
            .map(RewardAdFilter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Logger.debug(TAG, "checkShowRewardAd" + " isShowRewardAd = " + it)
                showRewardAdFlag.set(it)
            })
    }

    fun shareInvite() {
        disposables.add(Observable.create(UserSource2)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { user -> view?.openShare(user.id) })
    }

    fun requestRewardAd() {
        view?.showRewardAd()
    }

    fun addRewardPoints(rewardPoints: Int, rewardName: String?) {
        Logger.debug(TAG, "updateRewardPoints rewardPoints = $rewardPoints")
        val rewardAdRecordDao = AppDatabaseHolder.getInstance(App.appContext).database.rewardAdRecordDao()
        disposables.add(ServiceLocator.getInstance(App.appContext).repository
            .addPoints(AddPointsRequest(rewardPoints))
            .flatMap { response ->
                if (response.success) {
                    // The local record is only touched after the server confirms the points.
                    rewardAdRecordDao
                        .queryRecordsSince(user!!.id, ServerClock.getToday()).toObservable()
                } else {
                    // Throwing here turns into `onError`, which `HttpErrorConsumer` handles, and
                    // the local record is left unchanged.
                    throw ErrorResult(R.string.msg_request_failed)
                }
            }
            .flatMap { list ->
                if (list.isEmpty()) {
                    // The first ad of the day creates a record with a count of 1.
                    val record = RewardAdRecord()
                    record.count = 1
                    record.userId = user!!.id
                    record.date = ServerClock.getToday()
                    Logger.debug(TAG, "rewardAdRecord.times = " + record.count)
                    rewardAdRecordDao.insert(record).toObservable()
                } else {
                    // Only the first record of today is updated.
                    val record: RewardAdRecord = list[0]
                    val count = record.count
                    // The daily count is capped at 10 ads
                    record.count = if (count < 10) count + 1
                    else 10
                    // For example, a count of 9 becomes 10, and a count of 10 stays at 10.
                    Logger.debug(TAG, "rewardAdRecord.times = " + record.count)
                    rewardAdRecordDao.update(record).toObservable()
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Any> {
                // Re-checking lets the flag switch to false once the tenth ad is recorded.
                checkRewardAdAvailable()
                view?.showRewardObtained(rewardPoints, rewardName)
            }, HttpErrorConsumer(view), Action { }))
    }

    private object UserSource : ObservableOnSubscribe<UserModel> {
        @Throws(Exception::class)
        override fun subscribe(emitter: ObservableEmitter<UserModel>) {
            var user: UserModel? = DataCache.getUserInfo(App.appContext)
            if (user == null) {
                user = UserModel()
            }
            emitter.onNext(user)
            emitter.onComplete()
        }
    }

    /**
     * An empty list maps to true; otherwise the first record's count decides, so 9 gives true and
     * 10 gives false.
     */
    private object RewardAdFilter : Function<List<RewardAdRecord>, Boolean> {
        @Throws(Exception::class)
        override fun apply(records: List<RewardAdRecord>): Boolean {
            if (records.isEmpty()) {
                return true
            }
            val count = records[0].count
            return count < 10
        }
    }

    /**
     * Behaves the same as `UserSource`; `shareInvite` uses it to get the user id for sharing.
     */
    private object UserSource2 : ObservableOnSubscribe<UserModel> {
        @Throws(Exception::class)
        override fun subscribe(emitter: ObservableEmitter<UserModel>) {
            var user: UserModel? = DataCache.getUserInfo(App.appContext)
            if (user == null) {
                user = UserModel()
            }
            emitter.onNext(user)
            emitter.onComplete()
        }
    }

    companion object {
        private const val TAG = "PointsViewModel"
    }

}
