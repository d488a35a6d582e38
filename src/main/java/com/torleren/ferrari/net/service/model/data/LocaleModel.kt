/*
 * Groups a continent's id and name, an optional crossRegional flag and its AreaModel list, mapped
 * from JSON by Gson and made Parcelable. The nested areas are written as a typed list and rebuilt
 * through AreaModel.CREATOR, so AreaModel's own field order governs that part of the stream.
 */
package com.torleren.ferrari.net.service.model.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class LocaleModel : BaseModel, Parcelable {
    @SerializedName("continentId")
    var id: Int = 0
    @SerializedName("continentName")
    var name: String? = null
    var crossRegional: Boolean? = null
    var areas: List<AreaModel>? = null

    constructor(parcel: Parcel) {
        id = parcel.readInt()
        name = parcel.readString()
        crossRegional = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // createTypedArrayList builds each element with AreaModel.CREATOR, matching writeTypedList
        // in writeToParcel.
        areas = parcel.createTypedArrayList(AreaModel.CREATOR)
    }

    constructor() : super()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeValue(crossRegional)
        parcel.writeTypedList(areas)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocaleModel> {
        override fun createFromParcel(parcel: Parcel): LocaleModel {
            return LocaleModel(parcel)
        }

        override fun newArray(size: Int): Array<LocaleModel?> {
            return arrayOfNulls(size)
        }
    }


}
