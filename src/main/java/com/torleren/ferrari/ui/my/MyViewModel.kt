/*
 * Holds the signed-in user for the account screen in an observable field and calls back into
 * MyView. The field is filled twice: from the local cache as soon as the view model is built, and
 * from the repository when loadUserInfo runs; whichever finishes last wins. Every job runs on the
 * io scheduler, delivers on the main thread and is added to disposables. cleanData follows the
 * same pattern, clearing the cache and then asking the view to log out.
 */
package com.torleren.ferrari.ui.my

import androidx.databinding.ObservableParcelable
import com.torleren.ferrari.App
import com.torleren.ferrari.core.ServiceLocator
import com.torleren.ferrari.core.cache.DataCache
import com.torleren.ferrari.net.service.model.data.UserModel
import com.torleren.ferrari.ui.base.BaseViewModel
import com.torleren.ferrari.ui.points.PointsMarker
import com.torleren.ferrari.log.Logger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyViewModel : BaseViewModel<MyView>(), PointsMarker, MyViewModelContract {

    /**
     * Stays empty until a load completes; shareUser and the binding read it through getUser.
     */
    private val userInfo: ObservableParcelable<UserModel> =
        ObservableParcelable()

    /**
     * Loads the cached user right away, before any network result arrives.
     */
    init {
        loadUserModel()
    }

    fun onOptionClick(index: Int) {
        Logger.debug(TAG, "onOptionClick: index = $index")
        view?.onOptionClick(index)
    }

    /**
     * Second step of logout: after DataCache.clear finishes on the io thread, onLogout(false) runs
     * on the main thread and opens the login screen.
     */
    override fun cleanData() {
        Logger.debug(TAG, "cleanData")
        disposables.add(
            Observable.create(CleanDataSubscriber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    view?.onLogout(false)
                }
        )
    }

    fun getUser(): ObservableParcelable<UserModel> {
        return userInfo
    }

    /**
     * Does nothing until a user model has been loaded.
     */
    fun shareUser() {
        val userModel = userInfo.get()
        if (userModel != null) {
            view?.openShare(userModel.id)
        }
    }

    fun loadUserModel() {
        disposables.add(
            Observable.create(UserModelSubscriber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    getUser().set(it)
                }
        )
    }

    fun loadUserInfo() {
        disposables.add(
            ServiceLocator.getInstance(App.appContext).repository
                .queryUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    getUser().set(it.obj)
                }
        )
    }

    companion object {

        private const val TAG = "MyViewModel"

        /**
         * Emits one placeholder item after clearing so the subscriber knows the clear has
         * finished; the value itself is never read.
         */
        private object CleanDataSubscriber : ObservableOnSubscribe<Any> {

            override fun subscribe(emitter: ObservableEmitter<Any>) {
                DataCache.clear(App.appContext)
                emitter.onNext(true)
                emitter.onComplete()
            }
        }

        private object UserModelSubscriber : ObservableOnSubscribe<UserModel> {

            override fun subscribe(emitter: ObservableEmitter<UserModel>) {
                var userModel = DataCache.getUserInfo(App.appContext)
                // With no cached user, builds an empty model holding only the stored account as
                // telephone. This way a non-null item is always emitted, since RxJava 2 rejects
                // null items.
                if (userModel == null) {
                    userModel = UserModel()
                    userModel.telephone = DataCache.getAccount(App.appContext)
                }
                emitter.onNext(userModel)
                emitter.onComplete()
            }
        }
    }
}
