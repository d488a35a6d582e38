/*
 * Application entry that sets up process-wide state at start: it publishes the application
 * context, registers itself for every activity's lifecycle callbacks, installs an Rx error handler
 * and starts the ad manager. The callbacks feed ActivityTracker, adding activities on create,
 * removing them on destroy, and switching its foreground flag through a shared count of started
 * activities.
 */
package com.torleren.ferrari

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import com.torleren.ferrari.common.ScreenAutoSize
import com.torleren.ferrari.util.ActivityTracker
import com.torleren.ferrari.util.AdManager
import com.torleren.ferrari.log.Logger

class App : Application(), Application.ActivityLifecycleCallbacks {

    private fun notifyForeground(foreground: Boolean) {
        ActivityTracker.setForeground(foreground)
    }

    private fun initServices() {
        AdManager.init(this)
    }

    override fun onCreate() {
        super.onCreate()
        Logger.info("MainApp", "onCreate: " + packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).versionName)
        // Reading appContext before this line throws, since it is lateinit.
        appContext = applicationContext
        registerActivityLifecycleCallbacks(this)
        ScreenAutoSize.init(this)

        // catch uncaught rx error
        RxJavaPlugins.setErrorHandler(ErrorLogConsumer())

        initServices()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityTracker.addActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // Post-increment compares the old value, so only the first start flips to foreground.
        // Starting A then B gives 0 to 1 (foreground) then 1 to 2; stopping both gives 2 to 1,
        // then 1 to 0, which flips back.
        if (activityCount++ == 0) {
            notifyForeground(true)
        }
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (--activityCount == 0) {
            notifyForeground(false)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {
        ActivityTracker.removeActivity(activity)
    }

    /**
     * Finishes each activity emitted by the tracker's observable; the returned subscription is not
     * kept, so it cannot be disposed from here.
     */
    fun exitApp() {
        ActivityTracker.observeActivities().doOnNext(FinishActivityConsumer()).subscribe()
    }

    companion object {

        @SuppressLint("StaticFieldLeak")
        lateinit var appContext: Context

        private var activityCount = 0
    }

    /**
     * Errors RxJava cannot deliver come here instead of going to the thread's uncaught-exception
     * handler, so they are logged and printed rather than crashing.
     */
    private class ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {
            if (throwable != null) {
                Logger.error("MainApp", "uncaught error")
                throwable.printStackTrace()
            }
        }
    }

    private class FinishActivityConsumer : Consumer<Activity> {
        override fun accept(activity: Activity) {
            activity.finish()
        }
    }
}
