/*
 * Maps the device brand string to a roaming app's package name, display name and brand label,
 * checks whether that package is installed, and opens URLs in an external viewer. All three
 * lookups match the brand exactly, case included, on the same nine brands and return null for any
 * other. isRoamingAppInstalled reads the brand from DeviceInfo itself, while the lookups take it
 * as an argument.
 */
package com.torleren.ferrari.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.util.DeviceInfo
import com.torleren.ferrari.log.Logger

object RoamingDeeplinkUtil {

    fun getPackageNameByBrand(brand: String): String? {
        // Lenovo maps to an empty string rather than null; isRoamingAppInstalled treats both as
        // not installed. Matching is case-sensitive, so "oppo" gives null.
        return when(brand) {
            "Lenovo" -> ""
            "Hisense" -> "com.torleren.global.roaming"
            "OPPO" -> "com.torleren.roaming"
            "vivo" -> "com.mobile.iroaming"
            "Nokia" -> "com.torleren.global.roaming"
            "Nubia" -> "com.torleren.roaming"
            "Sugar" -> "com.torleren.global.roaming"
            "OnePlus" -> "com.torleren.oneplus.roaming"
            "Smartisan" -> "com.torleren.global.roaming"
            else -> null
        }
    }

    fun getAppNameByBrand(context: Context, brand: String): String? {
        return when(brand) {
            "Lenovo" -> context.getString(R.string.RTRoaming_App_name_zuk)
            "Hisense" -> context.getString(R.string.RTRoaming_App_name_other)
            "OPPO" -> context.getString(R.string.RTRoaming_App_name_OPPO)
            "vivo" -> context.getString(R.string.RTRoaming_App_name_vivo)
            "Nokia" -> context.getString(R.string.RTRoaming_App_name_other)
            "Nubia" -> context.getString(R.string.RTRoaming_App_name_Nubia)
            "Sugar" -> context.getString(R.string.RTRoaming_App_name_other)
            "OnePlus" -> context.getString(R.string.RTRoaming_App_name_OnePlus)
            "Smartisan" -> context.getString(R.string.RTRoaming_App_name_other)
            else -> null
        }
    }

    fun getBrandName(context: Context, brand: String): String? {
        // Known brands map to themselves, so a non-null result also marks the brand as supported.
        return when(brand) {
            "Lenovo" -> "Lenovo"
            "Hisense" -> "Hisense"
            "OPPO" -> "OPPO"
            "vivo" -> "vivo"
            "Nokia" -> "Nokia"
            "Nubia" -> "Nubia"
            "Sugar" -> "Sugar"
            "OnePlus" -> "OnePlus"
            "Smartisan" -> "Smartisan"
            else -> null
        }
    }

    fun isRoamingAppInstalled(context: Context): Boolean {
        val packageName = getPackageNameByBrand(DeviceInfo.getBrand())
        Logger.debug("RedteaRoamingDeeplinkUtil", "packageName = $packageName")
        if (packageName.isNullOrEmpty()) {
            return false
        }

        val packageManager = context.packageManager
        try {
            // Flags 0 asks for basic info only; any successful lookup counts as installed.
            val packageInfo = packageManager
                    .getPackageInfo(packageName, 0)
            Logger.debug("RedteaRoamingDeeplinkUtil", "packageInfo = $packageInfo")
            return true
        } catch (e: Exception) {
            // getPackageInfo throws when the package is not installed
            Logger.error("RedteaRoamingDeeplinkUtil", e)
        }
        return false
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context; if nothing can handle
     * the URL, startActivity throws and this method does not catch it.
     */
    fun openUrl(context: Context, url: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
