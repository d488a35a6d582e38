/*
 * Room DAO for reward_ad_record rows, returning RxJava Singles so each query or write runs on
 * subscription.
 */
package com.torleren.ferrari.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Single
import com.torleren.ferrari.data.entity.RewardAdRecord
import java.util.Date

@Dao
interface RewardAdRecordDao {

    /**
     * The date is compared as milliseconds through the converter, so rows for the user at or after
     * that instant are returned; an empty list if none.
     */
    @Query("SELECT * FROM reward_ad_record WHERE userId = :userId AND date >= :date")
    fun queryRecordsSince(userId: Int, date: Date): Single<List<RewardAdRecord>>

    /**
     * Emits the number of rows updated, which is 0 when no row has the record's id.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(record: RewardAdRecord): Single<Int>

    /**
     * REPLACE overwrites a row with the same id; emits the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(record: RewardAdRecord): Single<Long>
}
