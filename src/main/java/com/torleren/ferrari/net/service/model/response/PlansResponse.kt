/*
 * Response model whose obj field holds a list of PlanModel entries; obj defaults to null.
 */
package com.torleren.ferrari.net.service.model.response

import com.torleren.ferrari.net.service.model.data.PlanModel

class PlansResponse : BasicResponse() {
    /**
     * obj
     * 流量计划列表
     */
    var obj: List<PlanModel>? = null
}
