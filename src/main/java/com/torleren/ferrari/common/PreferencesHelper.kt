/*
 * Opens one shared preferences file named "preferences" and reads two boolean flags from it, each
 * false when unset.
 */
package com.torleren.ferrari.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Build

/**
 * internal key-value storage
 */
object PreferencesHelper {
    @SuppressLint("InlinedApi")
    fun getPreferences(context: Context): SharedPreferences {
        // Multi-process mode is requested only on Honeycomb and later; on older versions no extra
        // flag is added.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) Context.MODE_MULTI_PROCESS else 0
        return context.getSharedPreferences("preferences", Context.MODE_APPEND or flag)
    }
    ///////////////////////////////////////////////////////////////////////////
    // Net Log
    ///////////////////////////////////////////////////////////////////////////

    fun isNetLogEnabled(context: Context): Boolean = getPreferences(context).getBoolean("net_log", false)

    /**
     * Reads the "environment" flag, which is false when the key was never written.
     */
    fun isEnvironmentSet(context: Context): Boolean = getPreferences(context).getBoolean("environment", false)
}
