/*
 * Holds one process-wide Room database named "redtea", built on the first getInstance call from
 * the application context so no activity context is kept.
 */
package com.torleren.ferrari.data

import android.content.Context
import androidx.room.Room

class AppDatabaseHolder private constructor(context: Context) {

    val database: RedteaAppDatabase = Room.databaseBuilder(context.applicationContext,
            RedteaAppDatabase::class.java, "redtea")
            .build()

    companion object {
        @Volatile
        private var instance: AppDatabaseHolder? = null

        // Double-checked locking: the volatile read skips the lock once set, and the second check
        // inside the lock stops two threads from each building a database. Only the first caller's
        // context is used.
        fun getInstance(context: Context): AppDatabaseHolder {
            if (instance == null) {
                synchronized(AppDatabaseHolder::class.java) {
                    if (instance == null) {
                        instance = AppDatabaseHolder(context)
                    }
                }
            }
            return instance!!
        }
    }
}
