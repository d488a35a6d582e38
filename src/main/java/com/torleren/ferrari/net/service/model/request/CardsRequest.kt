/*
 * Request body that pairs an email with a device IMEI string.
 */
package com.torleren.ferrari.net.service.model.request

class CardsRequest(var email: String, var imei: String) : BasicRequest()
