/*
 * Empty marker interface; MemoryCache and TieredCacheStore implement it.
 */
package com.torleren.ferrari.core.cache.store

interface CacheStore {

}
