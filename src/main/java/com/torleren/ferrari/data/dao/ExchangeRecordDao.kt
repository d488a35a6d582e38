package com.torleren.ferrari.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import c.a.o
import com.torleren.ferrari.data.entity.ExchangeRecord
import java.util.Date

@Dao
interface ExchangeRecordDao {

    @Query("SELECT * FROM ExchangeRecord WHERE points = :points AND date >= :date")
    fun queryRecordsSince(points: Int, date: Date): o<List<ExchangeRecord>>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(record: ExchangeRecord): o<Int>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(record: ExchangeRecord): o<Long>
}
