/*
 * Reports a resource state for a String order id and an Int card id.
 */
package com.torleren.ferrari.net.service.model.request

class SyncStateRequest(var orderId: String, //	订单号
                       var qrResourceId: Int,  //	流量卡Id
                       var resourceState: String) : BasicRequest()
