/*
 * Holds a points redemption: telephone and the Int amount are required, while the device details,
 * data plan id and count default to null.
 */
package com.torleren.ferrari.net.service.model.request

/**
 * Only telephone and amount have to be passed, so callers usually set the optional fields by name.
 */
class RedeemPointsRequest(var telephone: String,     //手机号
                          var imei: String? = null,          //imei
                          var deviceId: String? = null,      //设备号
                          var model: String? = null,        //设备型号
                          var brand: String? = null,         //设备品牌
                          var osName: String? = null,     //操作系统信息
                          var mac: String? = null,           //mac地址
                          var dataPlanId: String? = null, //流量id
                          var count: String? = null,  //流量数量
                          var amount: Int                       //票子数量
) : BasicRequest()
