/*
 * Data holder for one payment method: id, flag, name, title, logo URL and notify URL.
 */
package com.torleren.ferrari.net.service.model.data

class PaymentsModel : BaseModel() {
    var id = 0
    var flag: String? = null

    var name: String? = null
    var title: String? = null
    var logoUrl: String? = null
    var notifyUrl: String? = null
}
