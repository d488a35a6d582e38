/*
 * Keeps string values in an in-process LRU map whose limit comes from the VM's maximum heap; it is
 * the fast tier TieredCacheStore checks before disk.
 */
package com.torleren.ferrari.core.cache.store

import android.util.LruCache

internal class MemoryCache : CacheStore {

    private val cache = run {
        // 1/8 of maximum available memory
        val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
        // With maxMemory at 268435456, this gives 262144 / 8 = 32768.
        val maxSize = maxMemory / 8
        ByteSizeLruCache(maxSize, maxSize)
    }

    private class ByteSizeLruCache(capacity: Int, maxSize: Int) :
        LruCache<String, String>(maxSize) {
        override fun sizeOf(key: String, value: String): Int {
            return value.toByteArray().size
        }
    }

    fun get(key: String): String? {
        return cache.get(key)
    }

    fun put(key: String, value: String) {
        cache.put(key, value)
    }

    fun remove(key: String) {
        cache.remove(key)
    }

}
