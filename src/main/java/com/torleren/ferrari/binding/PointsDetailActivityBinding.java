package com.torleren.ferrari.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torleren.ferrari.common.BindingAdaptersKt;
import com.torleren.ferrari.listener.PositionClickListener;
import com.torleren.ferrari.net.service.model.data.OrderModel;
import com.torleren.ferrari.ui.my.MyViewModel2;

/**
 * Binds the points detail layout to a MyViewModel2: the orders list feeds pointsList through
 * setOrders on every change, and the invite button calls onInviteClick.
 */
public class PointsDetailActivityBinding extends ViewDataBinding implements PositionClickListener.Callback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final RecyclerView pointsList;
    private final View btnInvite;
    private final View.OnClickListener mCallback1;
    private MyViewModel2 mViewModel;
    /**
     * Bits: 0x1 orders, 0x2 view model replaced, 0x4 full refresh.
     */
    private long mDirtyFlags = -1L;

    public PointsDetailActivityBinding(DataBindingComponent bindingComponent, View root) {
        // 3 slots: root 0, pointsList 1, invite button 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PointsDetailActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the orders list.
        super(bindingComponent, root, 1);
        ((View) bindings[0]).setTag(null);
        this.pointsList = (RecyclerView) bindings[1];
        this.pointsList.setTag(null);
        this.btnInvite = (View) bindings[2];
        this.btnInvite.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the orders list registered in executeBindings.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet;
        // 4 is the id of the viewModel variable
        if (4 == variableId) {
            setViewModel((MyViewModel2) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(MyViewModel2 viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        MyViewModel2 viewModel = mViewModel;
        ObservableArrayList<OrderModel> viewModelOrders = null;
        if ((dirtyFlags & 0x7L) != 0L) {
            viewModelOrders = viewModel != null ? viewModel.getOrders() : null;
            updateRegistration(0, viewModelOrders);
        }
        if ((dirtyFlags & 0x4L) != 0L) {
            BindingAdaptersKt.setSafeClickListener(this.btnInvite, mCallback1);
        }
        if ((dirtyFlags & 0x7L) != 0L) {
            // With no view model, null is passed on, and setOrders then shows no rows.
            BindingAdaptersKt.setOrders(this.pointsList, viewModelOrders);
        }
    }

    // callback impls
    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // There is only one click source. The click is ignored while no view model is set.
        MyViewModel2 viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.onInviteClick();
        }
    }
}
