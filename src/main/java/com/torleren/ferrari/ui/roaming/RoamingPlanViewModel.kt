/*
 * Supplies the items for the roaming plan list. loadCachedPlans fills them from the cache and
 * refreshPlans from the repository, and both replace planItems with the output of buildPlanItems.
 * The list is an ObservableArrayList, so bound views follow each clear and refill, which happen on
 * the main thread.
 */
package com.torleren.ferrari.ui.roaming

import androidx.databinding.ObservableArrayList
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.App
import com.torleren.ferrari.e.a.error.HttpErrorConsumer
import com.torleren.ferrari.core.ServiceLocator
import com.torleren.ferrari.core.cache.DataCache
import com.torleren.ferrari.core.json.JsonUtils
import com.torleren.ferrari.net.service.model.data.DataPlan
import com.torleren.ferrari.net.service.model.data.ItemType
import com.torleren.ferrari.net.service.model.data.TitleBarType
import com.torleren.ferrari.ui.base.BaseViewModel
import com.torleren.ferrari.ui.home.HomeRoute
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RoamingPlanViewModel : BaseViewModel<RoamingExchangeView>(), HomeRoute {
    /**
     * Holds TitleBarType headers and DataPlan entries together, in display order.
     */
    private val planItems = ObservableArrayList<ItemType>()

    fun getPlanItems(): ObservableArrayList<ItemType> {
        return planItems
    }

    /**
     * Replaces planItems with the cached plans. A missing cache still yields the fixed roaming
     * entries.
     */
    fun loadCachedPlans() {
        // Building the items runs on the io thread, while the clear and addAll happen on the main
        // thread, where bound observers react.
        disposables.add(Observable.create<List<DataPlan>> {
            val response = DataCache.getDataPlans(App.appContext)
            it.onNext(response?.obj ?: ArrayList())
            it.onComplete()
        }
                .map { buildPlanItems(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { planItems.clear(); planItems.addAll(it) }
        )
    }

    fun refreshPlans() {
        // showData is called before the request, and showLoading only after a successful refill.
        // Failures go to HttpErrorConsumer and leave the current items in place.
        view?.showData(null)
        disposables.add(ServiceLocator.getInstance(App.appContext).repository.queryDataPlans()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val dataPlans = it.obj
                    planItems.clear()
                    planItems.addAll(buildPlanItems(dataPlans))
                    view?.showLoading()
                }, HttpErrorConsumer(view), { }))
    }

    /**
     * Fetched plans get their own header only when there are any. The second header and the two
     * plans parsed from inline JSON are always added, and either plan is skipped if it parses to
     * null. For example, 3 plans give 1 + 3 + 1 + 2 = 7 items, while a null or empty list gives 3.
     */
    private fun buildPlanItems(dataPlans: List<DataPlan>?): ArrayList<ItemType> {
        val items = ArrayList<ItemType>()
        if (dataPlans?.isNotEmpty() == true) {
            items.add(TitleBarType("金币兑换", R.drawable.points_title_bar))
            items.addAll(dataPlans)
        }
        items.add(TitleBarType("高速网络", R.drawable.roaming_title_bar))
        val plan1JsonString = "{\"name\":\"4G高速数据流量3天包 1GB\",\"description\":\"优惠\",\"price\":5,\"type\":2}"
        val plan1 = JsonUtils.fromJson(plan1JsonString, DataPlan::class.java)
        if (plan1 != null) {
            items.add(plan1)
        }
        val plan2JsonString = "{\"name\":\"4G高速数据流量10天包 5GB\",\"description\":\"优惠\",\"price\":26,\"type\":2}"
        val plan2 = JsonUtils.fromJson(plan2JsonString, DataPlan::class.java)
        if (plan2 != null) {
            items.add(plan2)
        }
        return items
    }
}
