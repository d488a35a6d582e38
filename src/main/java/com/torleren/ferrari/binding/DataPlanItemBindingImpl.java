/*
 * Binds one DataPlan to a list item: setDataPlan or setVariable stores the plan, marks it dirty
 * and asks for a rebind, and executeBindings later copies the name, description and price into the
 * text views. A lock on this guards mDirtyFlags, so setters and the bind pass can run on different
 * threads. executeBindings takes and clears the flags in one step.
 */
package com.torleren.ferrari.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torleren.domestic.redteago.R;
import com.torleren.ferrari.net.service.model.data.DataPlan;

public class DataPlanItemBindingImpl extends DataPlanItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    // bit 0: data plan, bit 1: static values
    private long mDirtyFlags;

    public DataPlanItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a five-slot array from the inflated layout. Slot 4, ivHeader1, is
        // found by its id via sViewsWithIds, and slots 0 to 3 are the views whose tags are cleared
        // below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DataPlanItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[0], (ImageView) bindings[4], (TextView) bindings[3], (TextView) bindings[1], (TextView) bindings[2]);
        this.mDirtyFlags = -1;
        this.flContainer.setTag(null);
        this.tvDescription.setTag(null);
        this.tvName.setTag(null);
        this.tvPrice.setTag(null);
        this.setRootTag(root);
        // Leaves only bit 1 set and schedules the first bind. That bit alone passes the 3 mask, so
        // the views are filled even before a plan is set, with a price of 0.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 1 is the data plan; any other id returns false and is left unset.
        if (1 == variableId) {
            this.setDataPlan((DataPlan) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setDataPlan(DataPlan dataPlan) {
        this.dataPlan = dataPlan;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Clearing under the same lock means a setDataPlan that lands after this point sets
            // bit 0 again and gets its own pass.
            this.mDirtyFlags = 0;
        }
        DataPlan plan = this.dataPlan;
        String planPrice = null;
        String planDesc = null;
        String planName = null;
        boolean hasDesc = false;
        int hasDescViewVisibility = 0;
        // Example: after invalidateAll and setDataPlan the flags are 2 | 1 = 3; either bit alone
        // also enters this block.
        if ((3 & dirtyFlags) != 0) {
            int price = 0;
            if (plan != null) {
                planName = plan.getName();
                planDesc = plan.getDescription();
                price = plan.getPrice();
            }

            hasDesc = planDesc != null;
            // A null plan yields price 0, shown as "0".
            planPrice = Integer.toString(price);
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= hasDesc ? 8L : 4L;
            }

            // A null description hides tvDescription with GONE, and its text is set to null.
            hasDescViewVisibility = hasDesc ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.tvDescription, planDesc);
            this.tvDescription.setVisibility(hasDescViewVisibility);
            TextViewBindingAdapter.setText(this.tvName, planName);
            TextViewBindingAdapter.setText(this.tvPrice, planPrice);
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivHeader1, 4);
    }
}
