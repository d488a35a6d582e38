/*
 * Binds one OrderModel to three text views in a LinearLayout. setOrder stores the model, marks it
 * dirty and asks for a rebind, and executeBindings later copies the order's points, description
 * and creation time onto the views. A bit mask shared by these methods and guarded by
 * synchronized(this) records what changed: bit 1 means the order was replaced and bit 2 means a
 * full invalidation. Bits 4 and 8 are set only inside executeBindings, where they pick how the
 * points text is built.
 */
package com.torleren.ferrari.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torleren.domestic.redteago.R;
import com.torleren.ferrari.common.BindingAdaptersKt;
import com.torleren.ferrari.net.service.model.data.OrderModel;

import java.util.Date;

public class OrderItemBindingImpl extends OrderItemBinding   {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEW_IDS = null;

    /**
     * Starts with every bit set so a new binding reports pending work; the constructor's
     * invalidateAll then narrows it to bit 2.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout root;

    public OrderItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Collects four views: the root at index 0 and the three text views at indexes 1 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_IDS));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 9 is accepted, the same id setOrder reports through
        // notifyPropertyChanged; any other id returns false so the caller can tell the value was
        // ignored.
        if (9 == variableId) {
            setOrder((OrderModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots the mask and clears it under the lock, so a setOrder that arrives during the
        // rest of this pass sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        java.lang.String pointsText = null;
        java.lang.String orderDescription = null;
        int orderPoints = 0;
        OrderModel order = this.order;

        java.lang.String statusText = null;
        boolean orderPointsPositive = false;
        Date orderCreateTime = null;

        if ((dirtyFlags & 3L) != 0) {



                if (order != null) {
                    // read order.points
                    orderPoints = order.getPoints();
                    // read order.description
                    orderDescription = order.getDescription();
                    // read order.createTime
                    orderCreateTime = order.getCreateTime();
                }
            // A null order leaves orderPoints at 0, which counts as not positive.
            orderPointsPositive = (orderPoints) > (0);
            if((dirtyFlags & 3L) != 0) {
                if(orderPointsPositive) {
                        dirtyFlags |= 8L;
                }
                else {
                        dirtyFlags |= 4L;
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {

                // read tvStatus.getString(R.string.n_points)
                pointsText = tvStatus.getResources().getString(R.string.n_points, orderPoints);


                if ((dirtyFlags & 8L) != 0) {
                    // read "+" + tvStatus.getString(R.string.n_points)
                    statusText = "+" + pointsText;
                }
        }
        // batch finished
        if ((dirtyFlags & 3L) != 0) {

            // Example: 5 points sets bit 8, so the status becomes "+" followed by the formatted
            // n_points string; 0 or -3 points set bit 4, and the formatted string is used
            // unchanged.
            statusText = ((orderPointsPositive) ? (statusText) : (pointsText));
        }
        // batch finished
        if ((dirtyFlags & 3L) != 0) {

            // The creation time is passed to setDateText for tvOrderNo, and the description goes
            // to tvOrderTime.
            BindingAdaptersKt.setDateText(this.tvOrderNo, orderCreateTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOrderTime, orderDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, statusText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 2;
        }
        requestRebind();
    }

    private OrderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.tvOrderNo.setTag(null);
        this.tvOrderTime.setTag(null);
        this.tvStatus.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setOrder(OrderModel order) {
        this.order = order;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
