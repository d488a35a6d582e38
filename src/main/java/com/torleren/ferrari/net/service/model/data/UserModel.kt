/*
 * Holds a user's telephone, id and points, and lets the object pass between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor must use the same field order: telephone,
 * then id, then points.
 */
package com.torleren.ferrari.net.service.model.data

import android.os.Parcel
import android.os.Parcelable

class UserModel : BaseModel, Parcelable {

    constructor() : super()

    constructor(telephone: String, id: Int, points: Int) : this() {
        this.telephone = telephone
        this.id = id
        this.points = points
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. If the order does not
     * match, the ints land in the wrong fields or the read fails.
     */
    constructor(parcel: Parcel) : this() {
        telephone = parcel.readString()
        id = parcel.readInt()
        points = parcel.readInt()
    }


    var id: Int = 0

    var telephone : String? = null

    var points: Int = 0

    companion object CREATOR : Parcelable.Creator<UserModel> {
        override fun createFromParcel(parcel: Parcel): UserModel {
            return UserModel(parcel)
        }

        override fun newArray(size: Int): Array<UserModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(telephone)
        parcel.writeInt(id)
        parcel.writeInt(points)
    }
}
