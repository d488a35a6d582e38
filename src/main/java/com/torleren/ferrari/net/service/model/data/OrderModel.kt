/*
 * Represents an order entry with id, description, points and creation time as a BaseModel, an
 * ItemType and a Parcelable. createTime goes through the parcel as a Serializable Date. CREATOR
 * rebuilds orders via the Parcel constructor.
 */
package com.torleren.ferrari.net.service.model.data

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class OrderModel : BaseModel, Parcelable, ItemType {
    var id: String? = null
    var description: String? = null
    var points = 0
    var createTime: Date? = null
    constructor(parcel: Parcel) {
        // Read order must mirror writeToParcel: id, description, points, then createTime.
        id = parcel.readString()
        description = parcel.readString()
        points = parcel.readInt()
        // The cast to a nullable Date lets a null createTime round-trip through writeSerializable.
        createTime = parcel.readSerializable() as Date?
    }

    /**
     * Sets all four fields directly from non-null arguments.
     */
    constructor(id: String, description: String, points: Int, createTime: Date) {
        this.id = id
        this.description = description
        this.points = points
        this.createTime = createTime
    }

    constructor() : super()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(description)
        parcel.writeInt(points)
        parcel.writeSerializable(createTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderModel> {
        override fun createFromParcel(parcel: Parcel): OrderModel {
            return OrderModel(parcel)
        }

        override fun newArray(size: Int): Array<OrderModel?> {
            return arrayOfNulls(size)
        }

        /**
         * Here POINTS=0 and ROAMING=1, unlike DataPlan's 1 and 2, so the two sets of constants are
         * not interchangeable.
         */
        const val POINTS = 0
        const val ROAMING = 1
    }


}
