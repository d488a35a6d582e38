package com.torleren.ferrari.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import c.a.o
import com.torleren.ferrari.data.entity.RewardAdRecord
import java.util.Date

@Dao
interface RewardAdRecordDao {

    @Query("SELECT * FROM RewardAdRecord WHERE points = :points AND date >= :date")
    fun queryRecordsSince(points: Int, date: Date): o<List<RewardAdRecord>>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(record: RewardAdRecord): o<Int>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(record: RewardAdRecord): o<Long>
}
