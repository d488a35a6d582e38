/*
 * Request body holding one mutable points count. Like the other requests, it extends BasicRequest.
 */
package com.torleren.ferrari.net.service.model.request

class AddPointsRequest(var points: Int) : BasicRequest()
