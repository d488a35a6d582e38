/*
 * Describes one card's codes, area, data volume, validity times and order details, filled from
 * JSON through Gson and passed between Android components as a Parcelable. The Parcel constructor
 * reads fields in the order writeToParcel writes them. CREATOR uses that constructor to rebuild
 * cards.
 */
package com.torleren.ferrari.net.service.model.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CardModel : BaseModel, Parcelable {
    /**
     * Defaults to -1 rather than 0, and it travels last in the parcel, after orderStatus, even
     * though it is declared first.
     */
    var sourceType = -1
    var activationCode: String? = null
    /**
     * Gson maps JSON keys qrConfirmCode and qrIccid onto confirmationCode and iccid, and
     * resourceStatus onto status.
     */
    @SerializedName("qrConfirmCode")
    var confirmationCode: String? = null
    @SerializedName("qrIccid")
    var iccid: String? = null
    var areaName: String? = null
    var dataVolume = 0
    var day = 0
    var startTime: String? = null
    var orderTime: String? = null
    var orderNo: String? = null
    var endTime: String? = null
    var orderId = 0
    var orderName: String? = null
    @SerializedName("resourceStatus")
    var status: String? = null
    var orderStatus: String? = null

    /**
     * The read order must match writeToParcel field for field, ints and strings alike; a misplaced
     * readInt or readString would misread every value after it.
     */
    constructor(parcel: Parcel) {
        activationCode = parcel.readString()
        confirmationCode = parcel.readString()
        iccid = parcel.readString()
        areaName = parcel.readString()
        dataVolume = parcel.readInt()
        day = parcel.readInt()
        startTime = parcel.readString()
        orderTime = parcel.readString()
        orderNo = parcel.readString()
        endTime = parcel.readString()
        orderId = parcel.readInt()
        orderName = parcel.readString()
        status = parcel.readString()
        orderStatus = parcel.readString()
        sourceType = parcel.readInt()
    }

    constructor() : super()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activationCode)
        parcel.writeString(confirmationCode)
        parcel.writeString(iccid)
        parcel.writeString(areaName)
        parcel.writeInt(dataVolume)
        parcel.writeInt(day)
        parcel.writeString(startTime)
        parcel.writeString(orderTime)
        parcel.writeString(orderNo)
        parcel.writeString(endTime)
        parcel.writeInt(orderId)
        parcel.writeString(orderName)
        parcel.writeString(status)
        parcel.writeString(orderStatus)
        // Written last to match the constructor's final readInt for sourceType.
        parcel.writeInt(sourceType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CardModel> {
        override fun createFromParcel(parcel: Parcel): CardModel {
            return CardModel(parcel)
        }

        override fun newArray(size: Int): Array<CardModel?> {
            return arrayOfNulls(size)
        }
    }

}
