/*
 * Combines a memory tier and a disk tier behind one process-wide instance. Reads check memory
 * first and copy disk hits into memory, while writes and removals go to disk first and then
 * memory, so both tiers agree after each call.
 */
package com.torleren.ferrari.core.cache.store

import android.content.Context

class TieredCacheStore private constructor(context: Context):CacheStore {


    private val memoryCache = MemoryCache()

    private val diskCache = DiskCache(context)


    companion object {

        @Volatile
        private var instance: TieredCacheStore? = null

        // The first caller's context builds the instance; contexts passed later are ignored.
        fun getInstance(context: Context): TieredCacheStore {
            return instance ?: synchronized(TieredCacheStore::class.java) {
                instance ?: TieredCacheStore(context).also {
                    instance = it
                }
            }
        }
    }


    fun get(key: String): String? {
        var value = memoryCache.get(key)
        // A miss in both tiers returns null and caches nothing.
        if (value == null){
            value = diskCache.get(key)
            if (value!=null){
                memoryCache.put(key, value)
            }

        }
        return value
    }

    fun put(key: String, value: String) {
        // Write to cache system
        diskCache.put(key, value)
        // Update memory cache
        memoryCache.put(key, value)
    }

    fun remove(key: String) {
        // Delete cache system
        diskCache.remove(key)
        // Release memory cache
        evictMemory(key)
    }

    private fun evictMemory(key: String) {
        memoryCache.remove(key)
    }
}
