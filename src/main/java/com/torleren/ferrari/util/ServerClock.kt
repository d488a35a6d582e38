/*
 * Keeps a clock tied to the server. setServerTime stores the server's offset from elapsed
 * realtime, and later reads add that offset back. Changes to the device wall clock therefore don't
 * affect it, and before any sync the device clock is used.
 */
package com.torleren.ferrari.util

import android.os.SystemClock
import com.torleren.ferrari.log.Logger
import java.util.Calendar
import java.util.Date

object ServerClock {
    // Difference between server time and the device's elapsed realtime.
    private var offset: Long = 0
    private var synced = false

    @Synchronized
    fun setServerTime(time: Long): Long {
        // For example, a server time of 1,000,000 with an elapsed realtime of 400 gives an offset
        // of 999,600, and 100 ms later the clock reads 1,000,100.
        offset = time - SystemClock.elapsedRealtime()
        synced = true
        return time
    }

    /**
     * Midnight at the start of the current day in the device's default time zone.
     */
    fun getToday(): Date {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = getCurrentTimeMillis()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val today = calendar.time
        Logger.debug("TimeUtil", "today is " + today)
        return today
    }

    @Synchronized
    fun getCurrentTimeMillis(): Long {
        return if (!synced) {
            System.currentTimeMillis()
        } else offset + SystemClock.elapsedRealtime()

    }
}
