package com.torleren.ferrari.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "exchange_record")
data class ExchangeRecord(@PrimaryKey(autoGenerate = true) val id: Int = 0) {
    @ColumnInfo(name = "userId") var userId = 0
    @ColumnInfo(name = "times") var count = 0
    @ColumnInfo
    var date: Date? = null

    /**
     * Only id is a constructor property, so equals, hashCode and this text see id alone; rows with
     * equal ids compare equal whatever their counts.
     */
    override fun toString(): String {
        return "ExchangeRecord(id=$id)"
    }

}
