/*
 * Reports the OS version, brand and model from Build, and the app's version name from the package
 * manager.
 */
package com.torleren.ferrari.util

import android.content.Context
import android.os.Build
import com.torleren.ferrari.App
import com.torleren.ferrari.common.PreferencesHelper

object DeviceInfo {
    fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    fun getBrand(): String {
        return Build.BRAND
    }

    fun getModel(): String {
        return Build.MODEL
    }

    fun getAppVersion(context: Context): String {
        var versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        // Checked against the application context, not the argument; for example, 1.2.0 becomes
        // 1.2.0-QA when an environment is set.
        if (PreferencesHelper.isEnvironmentSet(App.appContext)) {
            versionName += "-QA"
        }
        return versionName
    }
}
