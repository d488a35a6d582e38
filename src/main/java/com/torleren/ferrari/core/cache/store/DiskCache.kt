/*
 * Reads and writes strings by key in the private preferences file "cache"; a missing key reads as
 * null.
 */
package com.torleren.ferrari.core.cache.store

import android.content.Context

/**
 * Persistent tier: the app's own SharedPreferences file, kept across restarts.
 */
internal class DiskCache(context: Context) : CacheStore {

    private val preferences = context.applicationContext.getSharedPreferences("cache", Context.MODE_PRIVATE)

    fun get(key: String): String? {
        return preferences.getString(key, null)
    }

    /**
     * apply saves in the background, and a following get already sees the new value.
     */
    fun put(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }
}
