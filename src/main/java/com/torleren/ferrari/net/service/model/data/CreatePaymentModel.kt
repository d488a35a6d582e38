/*
 * Data holder for a created payment: request string, order id and number, and currency name.
 */
package com.torleren.ferrari.net.service.model.data

class CreatePaymentModel : BaseModel() {
    var requestStr: String? = null
    var orderId = 0
    var currencyName: String? = null
    var orderNo: String? = null

}
