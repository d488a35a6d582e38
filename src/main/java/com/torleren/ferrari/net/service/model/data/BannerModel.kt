/*
 * Data holder for a banner: its image URL, click URL and numeric jump type.
 */
package com.torleren.ferrari.net.service.model.data

class BannerModel : BaseModel() {
    var jumpType: Int = 0
    var imageUrl: String? = null
    var clickUrl: String? = null
}
