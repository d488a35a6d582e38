/*
 * Orders answer: the BasicResponse envelope plus obj, null when absent.
 */
package com.torleren.ferrari.net.service.model.response

import com.torleren.ferrari.net.service.model.data.OrderModel

class OrdersResponse : BasicResponse() {
    /**
     * obj 订单列表
     */
    var obj: List<OrderModel>? = null
}
