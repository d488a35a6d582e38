/*
 * Keeps a process-wide list of activities that callers add and remove, plus a foreground flag that
 * is set from outside and logged on each change.
 */
package com.torleren.ferrari.util

import android.app.Activity
import com.torleren.ferrari.log.Logger
import io.reactivex.Observable

object ActivityTracker {
    private val activities = mutableListOf<Activity>()
    private var foreground = false

    fun setForeground(value: Boolean) {
        foreground = value
        Logger.debug("Activities", "Set foreground: $value")
    }

    fun isForeground(): Boolean = foreground

    fun removeActivity(activity: Activity?) {
        if (activity != null) {
            activities.remove(activity)
        }
    }

    fun addActivity(activity: Activity?) {
        if (activity != null) {
            // Duplicates are not checked, so an activity added twice stays listed until it is
            // removed twice.
            activities.add(activity)
        }
    }

    fun observeActivities(): Observable<Activity> {
        return Observable.fromIterable(activities)
    }
}
