/*
 * One price option for a plan: day count, price and data volume, with its id read from JSON dayId,
 * and Serializable.
 */
package com.torleren.ferrari.net.service.model.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PlanPriceModel : BaseModel(), Serializable {
    @SerializedName("dayId")
    var id: Int = 0
    var day: Int = 0
    var price: Int = 0
    var dataVolume: Int = 0
}
