/*
 * Marker interface with no members, shared by DataPlan, OrderModel and TitleBarType as a common
 * type.
 */
package com.torleren.ferrari.net.service.model.data

interface ItemType {
}
