/*
 * Fills a plan card from a DataPlan. setPlan stores the plan, sets dirty bit 1 and requests a
 * rebind, and executeBindings then writes the plan's description, name and price onto three text
 * views. Bit 2 of the same mask is set by invalidateAll, and the mask starts with all bits set.
 * executeBindings does its work only when bit 1 or bit 2 is present.
 */
package com.torleren.ferrari.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torleren.domestic.redteago.R;
import com.torleren.ferrari.net.service.model.data.DataPlan;

public class PlanItemBindingImpl extends PlanItemBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        // Maps the header image's id to slot 4 of the five slots mapBindings fills, after the
        // views at slots 0 to 3.
        VIEW_IDS.put(R.id.ivHeader2, 4);
    }

    private long dirtyFlags = -1L;

    public PlanItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Accepts only variable id 1, the id setPlan reports; any other id returns false.
        if (1 == variableId) {
            setPlan((DataPlan) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the mask under the lock, so a setPlan that arrives during this pass
        // triggers a new one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        java.lang.String priceText = null;
        DataPlan plan = this.plan;
        java.lang.String planName = null;
        int planPrice = 0;
        java.lang.String planDescription = null;

        if ((dirtyFlags & 3L) != 0) {



                if (plan != null) {
                    // read plan.price
                    planPrice = plan.getPrice();
                    // read plan.name
                    planName = plan.getName();
                    // read plan.description
                    planDescription = plan.getDescription();
                }


                // read Integer.toString(plan.price)
                priceText = Integer.toString(planPrice);
        }
        // batch finished
        if ((dirtyFlags & 3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionView, planDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, planName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceView, priceText);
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

    private PlanItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: slot 3 is the description, slot 1 the name and
        // slot 2 the price.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[0]
            , (ImageView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.root.setTag(null);
        this.descriptionView.setTag(null);
        this.nameView.setTag(null);
        this.priceView.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones mask with bit 2 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void setPlan(DataPlan plan) {
        this.plan = plan;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
