/*
 * Reads the device identifier from TelephonyManager by reflection, using getImei(0) on Android O
 * and later and getDeviceId on earlier versions. Each Method is looked up once and cached. Any
 * failure, such as a missing permission or method, is logged and yields null.
 */
package com.torleren.ferrari.util

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.torleren.ferrari.log.Logger
import java.lang.reflect.Method

object ImeiProvider {

    private var imeiMethod: Method? = null

    private var deviceIdMethod: Method? = null

    private fun getImeiMethod(): Method? {
        if (imeiMethod == null) {
            // Integer.TYPE selects the getImei(int) overload, whose argument is the slot index.
            imeiMethod = TelephonyManager::class.java.getMethod("getImei", Integer.TYPE)
        }
        return imeiMethod
    }

    private fun getDeviceIdMethod(): Method? {
        if (deviceIdMethod == null) {
            deviceIdMethod = TelephonyManager::class.java.getMethod("getDeviceId")
        }
        return deviceIdMethod
    }

    fun getImei(context: Context): String? {
        return try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getImeiMethod()?.invoke(tm, 0) as String?
            } else {
                getDeviceIdMethod()?.invoke(tm) as String?
            }
        } catch (e: Exception) {
            Logger.error("TelephonyUtil", "Getting imei error: ", e)
            null
        }
    }
}
