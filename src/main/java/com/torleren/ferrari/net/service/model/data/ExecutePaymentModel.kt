/*
 * Data holder for the result of executing a payment: a status string and a currency name.
 */
package com.torleren.ferrari.net.service.model.data

class ExecutePaymentModel : BaseModel() {
    var status: String? = null
    var currencyName: String? = null
}
