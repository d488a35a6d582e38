/*
 * Lets Room store a Date as epoch milliseconds and read it back, passing null through both ways
 * and logging each conversion.
 */
package com.torleren.ferrari.data

import androidx.room.TypeConverter
import com.torleren.ferrari.log.Logger
import java.util.Date

class TimestampConverter {

    @TypeConverter
    fun toDate(timeStamp: Long?): Date? {
        val date = timeStamp?.let { Date(it) }
        Logger.debug("TimestampConverter", "timeStamp: $timeStamp, date: $date")
        return date
    }

    /**
     * For any non-null value x, toTimestamp(toDate(x)) returns x.
     */
    @TypeConverter
    fun toTimestamp(date: Date?): Long? {
        val timeStamp = date?.time
        Logger.debug("TimestampConverter", "date: $date, timeStamp: $timeStamp")
        return timeStamp
    }

}
