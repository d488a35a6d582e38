/*
 * Lists the states a card can be in. Declaration order sets each constant's ordinal.
 */
package com.torleren.ferrari.net.service.model.enums

enum class CardStatus {
    UNDOWNLOAD,
    DOWNLOAD,
    ACTIVATED,
    USEUP,
    EXPIRED
}
