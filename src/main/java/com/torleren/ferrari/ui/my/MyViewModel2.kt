/*
 * Keeps a bound user and a date-sorted order list for the screen to display. At construction it
 * reads the cached user and cached orders on the IO thread, merges the two sources, and on the
 * main thread routes each emitted item by its runtime type. `loadOrders` later fetches fresh
 * orders from the repository and replaces the list, while `onInviteClick` hands the user's id to
 * the view. Every subscription is added to the base class's `disposables`.
 */
package com.torleren.ferrari.ui.my

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableParcelable
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.App
import com.torleren.ferrari.common.SortUtil
import com.torleren.ferrari.e.a.error.HttpErrorConsumer
import com.torleren.ferrari.e.a.sort.OrderDateComparator
import com.torleren.ferrari.core.ServiceLocator
import com.torleren.ferrari.core.cache.DataCache
import com.torleren.ferrari.net.service.model.data.OrderModel
import com.torleren.ferrari.net.service.model.data.UserModel
import com.torleren.ferrari.net.service.model.request.OrdersRequest
import com.torleren.ferrari.net.service.model.response.OrdersResponse
import com.torleren.ferrari.ui.base.BaseViewModel
import com.torleren.ferrari.ui.points.PointsMarker
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

class MyViewModel2 : BaseViewModel<PointsDetailView>(), PointsMarker {

    val orders: ObservableArrayList<OrderModel> = ObservableArrayList()
    val user: ObservableParcelable<UserModel> = ObservableParcelable()

    init {
        val userObservable = Observable.create(UserSource)
        val orderObservable = Observable.create(OrderListSource)
        disposables.add(Observable.merge(userObservable, orderObservable)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The merged stream carries both `UserModel` and `List` items, so the runtime type
                // decides which field each item fills.
                if (it is UserModel) {
                    user.set(it)
                } else if (it is List<*>) {
                    // The unchecked cast holds because `OrderListSource` is the only source in the
                    // merge that emits a list.
                    val orders = it as List<OrderModel>
                    SortUtil.sortOrders(orders, OrderDateComparator())
                    // This appends to whatever the list already holds; only `loadOrders` clears it
                    // first.
                    this.orders.addAll(orders)
                }
            })
    }

    fun onInviteClick() {
        val userModel = user.get()
        if (userModel != null) {
            view?.openShare(userModel.id)
        }
    }

    fun loadOrders() {
        view?.showData(R.string.loading)
        // The query key is the bound user's telephone, falling back to the cached account when no
        // user or telephone is present.
        disposables.add(ServiceLocator.getInstance(App.appContext).repository.queryOrders(OrdersRequest(user.get()?.telephone ?: DataCache.getAccount(App.appContext) ?: ""))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ordersResponse: OrdersResponse? ->
                view?.showLoading()
                val obj = ordersResponse?.obj
                // A response with a null `obj` leaves the current list untouched.
                if (obj != null) {
                    // Clearing first makes the fetched orders replace the cached ones instead of
                    // being appended after them.
                    orders.clear()
                    SortUtil.sortOrders(obj, OrderDateComparator())
                    orders.addAll(obj)
                }
            }, object : HttpErrorConsumer(view) {
                @Throws(Exception::class)
                override fun accept(throwable: Throwable) {
                    // The base consumer reports the error to the view first; the loading state is
                    // then updated the same way as on success.
                    super.accept(throwable)
                    view?.showLoading()
                }
            }, Action { }))
    }

    /**
     * Emits the cached user, or an empty `UserModel` when none is cached, then completes, so the
     * merge always gets exactly one user item.
     */
    private object UserSource : ObservableOnSubscribe<UserModel> {
        @Throws(Exception::class)
        override fun subscribe(emitter: ObservableEmitter<UserModel>) {
            var user = DataCache.getUserInfo(App.appContext)
            if (user == null) user = UserModel()
            emitter.onNext(user)
            emitter.onComplete()
        }
    }

    /**
     * Emits the cached order list, or an empty list when nothing is cached, then completes.
     */
    private object OrderListSource : ObservableOnSubscribe<List<OrderModel>> {
        @Throws(Exception::class)
        override fun subscribe(emitter: ObservableEmitter<List<OrderModel>>) {
            val ordersResponse = DataCache.getOrders(App.appContext)
            val data = ordersResponse?.obj ?: ArrayList()
            emitter.onNext(data)
            emitter.onComplete()
        }
    }
}
