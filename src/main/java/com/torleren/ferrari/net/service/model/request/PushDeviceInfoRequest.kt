/*
 * Request body of eight Strings: email, imei, model, os, three version strings and eid.
 */
package com.torleren.ferrari.net.service.model.request

class PushDeviceInfoRequest(var email : String, var imei: String, var model: String, var os: String, var appVersion: String, var androidVersion: String, var iosVersion: String, var eid: String) : BasicRequest()
