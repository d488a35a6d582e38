package com.torleren.ferrari.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity
data class RewardAdRecord(@PrimaryKey(autoGenerate = true) val id: Int = 0) {
    var points = 0
    var count = 0
    @ColumnInfo
    var date: Date? = null

    override fun toString(): String {
        return "RewardAdRecord(id=$id)"
    }

}
