/*
 * Declares the data binding for a data plan list item: it keeps the container, name, description
 * and price views and the bound DataPlan, and leaves setDataPlan to DataPlanItemBindingImpl.
 */
package com.torleren.ferrari.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torleren.ferrari.net.service.model.data.DataPlan;

public abstract class DataPlanItemBinding extends ViewDataBinding {
    public final FrameLayout flContainer;
    public final TextView tvDescription;
    public final TextView tvName;
    public final TextView tvPrice;
    protected DataPlan dataPlan;

    /**
     * ivHeader1 is accepted here but not stored as a field.
     */
    protected DataPlanItemBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout flContainer, ImageView ivHeader1, TextView tvDescription, TextView tvName, TextView tvPrice) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flContainer = flContainer;
        this.tvDescription = tvDescription;
        this.tvName = tvName;
        this.tvPrice = tvPrice;
    }

    public DataPlan getDataPlan() {
        return dataPlan;
    }

    public abstract void setDataPlan(DataPlan dataPlan);
}
