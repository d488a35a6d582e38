/*
 * Carries device model and brand, with imei and device id allowed to be null.
 */
package com.torleren.ferrari.net.service.model.request

class UploadDeviceInfoRequest(var model: String, var brand: String,
                              var imei: String?, var deviceId: String?): BasicRequest()
