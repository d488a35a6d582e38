/*
 * Holds one area's data as Gson reads it from JSON, and lets it pass between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor use the same field order. CREATOR
 * rebuilds instances from that stream.
 */
package com.torleren.ferrari.net.service.model.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class AreaModel : BaseModel, Parcelable {
    @SerializedName("areaId")
    var id: Int = 0
    @SerializedName("areaName")
    var name: String? = null
    @SerializedName("top")
    var isTop: Boolean = false
    var floorPrice: Int = 0
    var crossRegional: Boolean? = null
    var logoUrl: String? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value into the wrong property.
     */
    constructor(parcel: Parcel) {
        id = parcel.readInt()
        name = parcel.readString()
        // isTop travels as a single byte, 1 for true and 0 for false, so any nonzero byte reads
        // back as true.
        isTop = parcel.readByte() != 0.toByte()
        floorPrice = parcel.readInt()
        // readValue paired with writeValue keeps the null case of crossRegional, which a plain
        // byte could not express.
        crossRegional = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        logoUrl = parcel.readString()
    }

    constructor() : super()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeByte(if (isTop) 1 else 0)
        parcel.writeInt(floorPrice)
        parcel.writeValue(crossRegional)
        parcel.writeString(logoUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AreaModel> {
        override fun createFromParcel(parcel: Parcel): AreaModel {
            return AreaModel(parcel)
        }

        override fun newArray(size: Int): Array<AreaModel?> {
            return arrayOfNulls(size)
        }
    }

}
