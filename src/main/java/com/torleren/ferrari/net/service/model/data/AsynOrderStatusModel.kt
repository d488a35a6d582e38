/*
 * Data holder for an order's numeric status code, which defaults to 0.
 */
package com.torleren.ferrari.net.service.model.data

class AsynOrderStatusModel : BaseModel() {

    var orderStatus: Int = 0
}
