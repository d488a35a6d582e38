package com.torleren.ferrari.e.a.sort

import com.torleren.ferrari.net.service.model.data.OrderModel
import java.util.Comparator

// Sorts orders by creation time, newest first.
class OrderDateComparator : Comparator<OrderModel?> {
    override fun compare(e1: OrderModel?, e2: OrderModel?): Int {
        // Comparing e2 to e1 puts later createTime first; a null order or null createTime throws
        // NullPointerException.
        return e2?.createTime?.compareTo(e1?.createTime!!)!!
    }
}
