/*
 * Abstract binding for a plan card. It holds the root FrameLayout and the three text views passed
 * in by a subclass, plus the DataPlan currently bound.
 */
package com.torleren.ferrari.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torleren.ferrari.net.service.model.data.DataPlan;

public abstract class PlanItemBinding extends ViewDataBinding {

    public final FrameLayout root;
    public final TextView descriptionView;
    public final TextView nameView;
    public final TextView priceView;
    /**
     * Null until setPlan stores a plan; getPlan returns whatever was last stored.
     */
    protected DataPlan plan;

    protected PlanItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout root, ImageView headerView, TextView description, TextView name, TextView price) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.descriptionView = description;
        this.nameView = name;
        this.priceView = price;
    }

    public DataPlan getPlan() {
        return plan;
    }

    public abstract void setPlan(DataPlan plan);

}
