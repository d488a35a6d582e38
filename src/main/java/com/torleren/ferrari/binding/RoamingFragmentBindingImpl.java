/*
 * Feeds RoamingPlanViewModel's plan item list into the RecyclerView through
 * BindingAdaptersKt.setItems. setViewModel sets bit 1 and schedules a rebind. executeBindings then
 * registers the list at local field 0, so a change reported for that list sets bit 0 through
 * onFieldChange and the list is handed over again. That list is the only local field.
 */
package com.torleren.ferrari.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torleren.domestic.redteago.R;
import com.torleren.ferrari.common.BindingAdaptersKt;
import com.torleren.ferrari.net.service.model.data.ItemType;
import com.torleren.ferrari.ui.roaming.RoamingPlanViewModel;

public class RoamingFragmentBindingImpl extends RoamingFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    // bit 0: plan items, bit 1: view model, bit 2: static values
    private long mDirtyFlags;
    private final CoordinatorLayout rootLayout;

    public RoamingFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root layout at 0 and the RecyclerView at 1, plus the SwipeRefreshLayout
        // at 2, found by id, which the base class does not keep.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RoamingFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (RecyclerView) bindings[1], (SwipeRefreshLayout) bindings[2]);
        this.mDirtyFlags = -1;
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.setRootTag(root);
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
            // Sets only bit 2, so the first pass runs and passes the list, or null, even before a
            // view model exists.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeItems((androidx.databinding.ObservableArrayList) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeItems(androidx.databinding.ObservableArrayList<ItemType> items, int fieldId) {
        // Only field id 0 counts as a change to the list.
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 4 is the view model; other ids return false.
        if (4 == variableId) {
            this.setViewModel((RoamingPlanViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(RoamingPlanViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Property id 4 mirrors the variable id in setVariable.
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Flags are read and cleared under the lock, so a change that arrives during the pass
            // sets a bit for the next one.
            this.mDirtyFlags = 0;
        }
        RoamingPlanViewModel viewModel = this.viewModel;
        androidx.databinding.ObservableArrayList<ItemType> planItems = null;
        if ((7 & dirtyFlags) != 0) {
            planItems = viewModel != null ? viewModel.getPlanItems() : null;
            // Registering here follows a new view model's list; a null list leaves nothing
            // registered.
            this.updateRegistration(0, planItems);
        }

        if ((dirtyFlags & 7L) != 0) {
            // With no view model, setItems receives null.
            BindingAdaptersKt.setItems(this.recyclerView, planItems);
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipeRefresh, 2);
    }
}
