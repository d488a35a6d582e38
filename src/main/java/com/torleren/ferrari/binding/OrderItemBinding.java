package com.torleren.ferrari.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torleren.ferrari.net.service.model.data.OrderModel;

/**
 * Abstract binding for one order row. It keeps tvOrderNo, tvOrderTime and tvStatus, and receives
 * its OrderModel only through setOrder.
 */
public abstract class OrderItemBinding extends ViewDataBinding {
    public final TextView tvOrderNo;
    public final TextView tvOrderTime;
    public final TextView tvStatus;
    protected OrderModel order;

    protected OrderItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvOrderNo, TextView tvOrderTime, TextView tvStatus) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvOrderNo = tvOrderNo;
        this.tvOrderTime = tvOrderTime;
        this.tvStatus = tvStatus;
    }

    public OrderModel getOrder() {
        return order;
    }

    public abstract void setOrder(OrderModel order);
}
