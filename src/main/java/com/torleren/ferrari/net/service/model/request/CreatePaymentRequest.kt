/*
 * Request body whose eight fields match PreSignRequest's one for one, in the same order.
 */
package com.torleren.ferrari.net.service.model.request

class CreatePaymentRequest(var email : String, var imei: String, var orderId: Int, var amount: Int,
                           var dataPlanVolumeId: Int, var dayId: Int, var payMethod: Int, var sourceType: Int) : BasicRequest()
