/*
 * Response model whose obj field holds a list of DataPlan entries; obj defaults to null.
 */
package com.torleren.ferrari.net.service.model.response

import com.torleren.ferrari.net.service.model.data.DataPlan

class DataPlansResponse : BasicResponse() {
    /**
     * obj 数据流量计划对象列表
     */
    var obj: List<DataPlan>? = null
}
