/*
 * Declares the Room database with reward-ad and exchange record tables at schema version 1,
 * converting Date columns through TimestampConverter; Room generates the implementation behind the
 * two DAO getters.
 */
package com.torleren.ferrari.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.torleren.ferrari.data.dao.ExchangeRecordDao
import com.torleren.ferrari.data.dao.RewardAdRecordDao
import com.torleren.ferrari.data.entity.ExchangeRecord
import com.torleren.ferrari.data.entity.RewardAdRecord

/**
 * With exportSchema false no schema file is written; any change to the entities needs a higher
 * version and a migration.
 */
@Database(entities = [RewardAdRecord::class, ExchangeRecord::class],
        version = 1, exportSchema = false)
@TypeConverters(TimestampConverter::class)
abstract class RedteaAppDatabase : RoomDatabase() {

    abstract fun rewardAdRecordDao(): RewardAdRecordDao

    abstract fun exchangeRecordDao(): ExchangeRecordDao
}
