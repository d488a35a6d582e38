/*
 * Request body with email, dataPlanId, a Long startTime, dayCount and sourceType, all mutable.
 */
package com.torleren.ferrari.net.service.model.request

class CreateOrderRequest(var email: String, var dataPlanId:Int, var startTime: Long, var dayCount : Int, var sourceType: Int) : BasicRequest()
