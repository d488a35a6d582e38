/*
 * Gson target that pairs an area id, taken from JSON key areaId, with the list of plans under
 * dataPlan.
 */
package com.torleren.ferrari.net.service.model.data

import com.google.gson.annotations.SerializedName

class AreaPlanModel : BaseModel() {
    @SerializedName("areaId")
    var id: Int = 0
    @SerializedName("dataPlan")
    var dataPlan: List<PlanModel>? = null
}
