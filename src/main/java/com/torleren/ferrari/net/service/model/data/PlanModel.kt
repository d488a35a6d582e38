/*
 * Gson target for one plan, mapping JSON keys such as dayVolumeId, backgroundImageUrl and
 * dataPlanVolume onto shorter property names.
 */
package com.torleren.ferrari.net.service.model.data

import com.google.gson.annotations.SerializedName

class PlanModel : BaseModel() {
    @SerializedName("dayVolumeId")
    var id: Int = 0
    @SerializedName("backgroundImageUrl")
    var imageUrl: String? = null
    var apn: String? = null
    /**
     * JSON key dayVolumeprice holds the list of per-day price entries.
     */
    @SerializedName("dayVolumeprice")
    var prices: List<PlanPriceModel>? = null
    var network: String? = null
    var useMethod: String? = null
    var activate: String? = null
    @SerializedName("dataPlanVolume")
    var volume: Int = 0
    var coverageArea: String? = null
    var localOperator: String? = null

}
