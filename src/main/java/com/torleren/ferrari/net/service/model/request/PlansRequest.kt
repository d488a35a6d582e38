/*
 * Request body holding one Int areaId. It extends the empty BasicRequest base.
 */
package com.torleren.ferrari.net.service.model.request

class PlansRequest(var areaId : Int) : BasicRequest()
