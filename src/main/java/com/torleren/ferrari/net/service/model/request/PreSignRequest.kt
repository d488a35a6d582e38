/*
 * Request body with the same eight fields, in the same order, as CreatePaymentRequest.
 */
package com.torleren.ferrari.net.service.model.request

class PreSignRequest(var email : String, var imei: String, var orderId: Int, var amount: Int,
                     var dataPlanVolumeId: Int, var dayId: Int, var payMethod: Int, var sourceType: Int) : BasicRequest()
