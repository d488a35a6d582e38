/*
 * Holds the home screen's data-bound state (a banner list, a featured plan and a default plan) and
 * fills it from the local cache and fixed values. loadUserId and loadPlans each read DataCache
 * inside an ObservableOnSubscribe on the io scheduler and deliver the result on the main thread.
 * requestPlans first queries the repository and then calls loadPlans, so the plans shown are read
 * back from the cache rather than taken from the response. Each subscription is added to
 * disposables.
 */
package com.torleren.ferrari.ui.home

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableParcelable
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.App
import com.torleren.ferrari.e.a.error.HttpErrorConsumer
import com.torleren.ferrari.core.ServiceLocator
import com.torleren.ferrari.core.cache.DataCache
import com.torleren.ferrari.core.json.JsonUtils
import com.torleren.ferrari.net.service.model.data.BannerModel
import com.torleren.ferrari.net.service.model.data.DataPlan
import com.torleren.ferrari.net.service.model.data.UserModel
import com.torleren.ferrari.ui.base.BaseViewModel
import com.torleren.ferrari.ui.points.PointsMarker
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class HomeViewModel : BaseViewModel<HomeView>(), PointsMarker {

    /**
     * Bound list of banners; loadBanners replaces its contents with one fixed entry.
     */
    val banners = ObservableArrayList<BannerModel>()
    /**
     * First cached plan, or null when the cache holds none.
     */
    val featuredPlan = ObservableParcelable<DataPlan>()
    /**
     * Set again from the same fixed JSON literal on every loadPlans delivery.
     */
    val defaultPlan = ObservableParcelable<DataPlan>()

    /**
     * UserLoader substitutes an empty UserModel on a cache miss, so accept always receives a
     * value; with nothing cached, the id passed to openShare is that of a fresh UserModel.
     */
    fun loadUserId() {
        disposables.add(Observable.create(UserLoader)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<UserModel> {
                override fun accept(user: UserModel?) {
                    view?.openShare(user!!.id)
                }
            }))
    }

    fun loadBanners() {
        // Clearing first means repeated calls still leave exactly one banner.
        banners.clear()

        val firstBanner = BannerModel()
        firstBanner.imageUrl = "https://images.example/app/img/banner@3x.png"
        banners.add(firstBanner)
    }

    /**
     * Reads plans from DataCache only and makes no request. Example: a cached list of three plans
     * puts the first into featuredPlan, and an empty list sets it to null.
     */
    fun loadPlans() {
        disposables.add(Observable.create(PlansLoader)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<List<DataPlan>> {
                override fun accept(plans: List<DataPlan>?) {
                    if (plans != null && plans.isNotEmpty()) {
                        featuredPlan.set(plans[0])
                    } else {
                        featuredPlan.set(null)
                    }
                    defaultPlan.set(JsonUtils.fromJson(
                        "{\"name\":\"4G高速数据流量3天包 1GB\",\"description\":\"优惠\",\"price\":5,\"type\":2}",
                        DataPlan::class.java))
                    // The error handler in requestPlans also ends with showLoading, so the view
                    // gets this call whichever way the request ends.
                    view?.showLoading()
                }
            }))

    }

    /**
     * The success value of queryDataPlans is ignored, and loadPlans re-reads the cache instead.
     * Before the request, the view receives the loading string resource through showData.
     */
    fun requestPlans() {
        view?.showData(R.string.loading)
        disposables.add(ServiceLocator.getInstance(App.appContext).repository
                .queryDataPlans()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loadPlans()
                }, object : HttpErrorConsumer(view) {
                    override fun accept(t: Throwable) {
                        super.accept(t)
                        this@HomeViewModel.view?.showLoading()
                    }
                }, Action {
                }))
    }

    /**
     * Emits exactly one user, then completes.
     */
    private object UserLoader : ObservableOnSubscribe<UserModel> {
        override fun subscribe(emitter: ObservableEmitter<UserModel>) {
            val userInfo = DataCache.getUserInfo(App.appContext)
            emitter.onNext(if (userInfo != null) userInfo else UserModel())
            emitter.onComplete()
        }
    }

    private object PlansLoader : ObservableOnSubscribe<List<DataPlan>> {
        override fun subscribe(emitter: ObservableEmitter<List<DataPlan>>) {
            val cache = DataCache.getDataPlans(App.appContext)
            // With no cached entry this emits an empty list, so the subscriber gets a non-null
            // list either way.
            emitter.onNext(cache?.obj ?: ArrayList())
            emitter.onComplete()
        }
    }
}
