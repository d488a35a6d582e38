/*
 * Response model whose obj field holds a list of PaymentsModel entries; obj defaults to null.
 */
package com.torleren.ferrari.net.service.model.response

import com.torleren.ferrari.net.service.model.data.PaymentsModel

class PaymentsResponse: BasicResponse(){
    /**
     * obj
     * 支付方式列表
     */
    var obj: List<PaymentsModel>? = null
}
