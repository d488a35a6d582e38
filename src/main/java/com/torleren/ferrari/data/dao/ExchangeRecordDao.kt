/*
 * Room DAO for exchange_record rows, returning RxJava Singles so each query or write runs on
 * subscription.
 */
package com.torleren.ferrari.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Single
import com.torleren.ferrari.data.entity.ExchangeRecord
import java.util.Date

@Dao
interface ExchangeRecordDao {

    /**
     * The date is compared as milliseconds through the converter, so rows for the user at or after
     * that instant are returned; an empty list if none.
     */
    @Query("SELECT * FROM exchange_record WHERE userId = :userId AND date >= :date")
    fun queryRecordsSince(userId: Int, date: Date): Single<List<ExchangeRecord>>

    /**
     * Emits the number of rows updated, which is 0 when no row has the record's id.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(record: ExchangeRecord): Single<Int>

    /**
     * REPLACE overwrites a row with the same id; emits the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(record: ExchangeRecord): Single<Long>
}
