/*
 * Request body that pairs an email with feedback text in the feedBack field.
 */
package com.torleren.ferrari.net.service.model.request

class CollectFeedbackRequest(var email: String, var feedBack: String) : BasicRequest()
