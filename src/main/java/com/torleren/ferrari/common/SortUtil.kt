/*
 * Sorts an order list in place with the given comparator, and does nothing when the list is null.
 */
package com.torleren.ferrari.common

import com.torleren.ferrari.net.service.model.data.OrderModel
import java.util.Collections

object SortUtil {
    fun sortOrders(orders: List<OrderModel?>?, comparator: Comparator<in OrderModel?>) {
        if (orders != null) {
            Collections.sort(orders, comparator)
        }
    }
}
