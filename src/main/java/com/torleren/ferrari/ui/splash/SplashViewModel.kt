/*
 * Drives the splash flow: it loads the stored consent, runs the countdown, saves and reports
 * consent, and tells the view when to move on. When the countdown ends in the background, the view
 * model sets canNavigate instead of navigating, and the activity's onStart later calls
 * resumeNavigation. Every subscription is added to disposables, so clearing them stops any pending
 * work.
 */
package com.torleren.ferrari.ui.splash

import androidx.lifecycle.MutableLiveData
import com.mob.MobSDK
import com.torleren.ferrari.ui.base.BaseViewModel
import com.torleren.ferrari.util.ActivityTracker
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SplashViewModel : BaseViewModel<SplashView>() {
    /**
     * Kept separately so skipCountdown can stop only the timer.
     */
    private var timerDisposable: Disposable? = null

    /**
     * Starts at 3 and takes each remaining second while the timer runs.
     */
    val countdown = MutableLiveData(3)

    /**
     * Empty until checkPrivacyAgreement delivers the stored flag.
     */
    val privacyAgreed = MutableLiveData<Boolean>()

    /**
     * Set when the countdown ends while isForeground() is false; resumeNavigation acts on it at the
     * next onStart.
     */
    private var canNavigate = false

    fun checkPrivacyAgreement() {
        disposables.add(Observable.create(PolicyGrantedSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    privacyAgreed.value = it
                })

    }

    /** 跳过倒计时 */
    fun skipCountdown() {
        // Disposing stops the timer before it completes, so its completion handler cannot call
        // navigateNext a second time.
        timerDisposable?.dispose()
        view?.navigateNext()
    }

    /** 继续页面跳转 */
    fun resumeNavigation() {
        if (canNavigate) {
            view?.navigateNext()
        }
    }

    /** 开始倒计时 */
    fun startCountdown() {
        // Emits 0 through 3, the first at once and then one per second, so the screen shows 3, 2,
        // 1, 0 and the timer completes about three seconds after it starts.
        timerDisposable = Observable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(CountdownFormatter)
                .doOnNext { countdown.value = it.toInt() }
                .doOnComplete {
                    if (!ActivityTracker.isForeground()) {
                        canNavigate = true
                    } else {
                        view?.navigateNext()
                    }
                }
                .subscribe()
        // Registered so clearing disposables also stops the timer.
        disposables.add(timerDisposable!!)
    }

    /**
        提交用户隐私授权结果
     */
    private fun submitPolicyGrant(isGranted: Boolean) {
        MobSDK.submitPolicyGrantResult(isGranted, PolicyGrantCallback())
    }

    /**
        接受政策
     */
    fun acceptPolicy(accepted: Boolean) {
        disposables.add(Observable.create(PolicyGrantSaver(accepted))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Runs after DataCache has stored the choice; the MobSDK report is only logged
                    // and does not hold up navigation.
                    submitPolicyGrant(accepted)
                    view?.navigateNext()
                })

    }

    companion object {
        const val TAG = "SplashViewModel"
    }
}
