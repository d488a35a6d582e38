/*
 * Carries a title text and a bar color as an ItemType; the init block copies the constructor
 * arguments into mutable properties.
 */
package com.torleren.ferrari.net.service.model.data

class TitleBarType(titleName: String, titleBarColor: Int) : ItemType {
    var titleName = ""
    var titleBarColor = 0

    init {
        this.titleName = titleName
        this.titleBarColor = titleBarColor
    }
}
