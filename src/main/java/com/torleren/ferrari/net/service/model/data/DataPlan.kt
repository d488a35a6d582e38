package com.torleren.ferrari.net.service.model.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Describes a purchasable data plan with name, description, price and a type that is POINTS or
 * ROAMING, and makes it Parcelable. It implements ItemType but not BaseModel. Its constants
 * POINTS=1 and ROAMING=2 differ from OrderModel's 0 and 1.
 */
class DataPlan : ItemType, Parcelable {
    var dataPlanId: String? = null
    var name: String? = null
    var description: String? = null
    var price = 0

    /**
     * @see DataPlan.Companion.POINTS
     * @see DataPlan.Companion.ROAMING
     */
    var type = POINTS

    /**
     * Mirrors writeToParcel: dataPlanId, name, description, price, then type.
     */
    constructor(parcel: Parcel) {
        dataPlanId = parcel.readString()
        name = parcel.readString()
        description = parcel.readString()
        price = parcel.readInt()
        type = parcel.readInt()
    }

    /**
     * Leaves dataPlanId null; it is set only by the parcel constructor or a later assignment.
     */
    constructor(name: String, description: String, price: Int, type: Int) {
        this.name = name
        this.description = description
        this.price = price
        this.type = type
    }

    constructor() : super()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dataPlanId)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeInt(price)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DataPlan> {
        override fun createFromParcel(parcel: Parcel): DataPlan {
            return DataPlan(parcel)
        }

        override fun newArray(size: Int): Array<DataPlan?> {
            return arrayOfNulls(size)
        }

        const val POINTS = 1
        const val ROAMING = 2
    }

}
