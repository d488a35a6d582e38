/*
 * Lazily builds one process-wide holder for the API client with double-checked locking; the first
 * caller's context creates it and contexts passed later are ignored.
 */
package com.torleren.ferrari.core

import android.content.Context
import com.torleren.ferrari.http.RedteaApiClient

class ServiceLocator private constructor(context: Context) {

    val repository: RedteaApiClient = RedteaApiClient(context)

    companion object {
        @Volatile
        private var instance: ServiceLocator? = null

        fun getInstance(context: Context): ServiceLocator {
            return instance ?: synchronized(ServiceLocator::class.java) {
                instance ?: ServiceLocator(context).also { instance = it }
            }
        }
    }
}
