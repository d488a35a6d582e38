/*
 * Declares the data binding for a layout bound to RoamingPlanViewModel: it keeps the RecyclerView
 * and the view model, and takes a SwipeRefreshLayout that it does not store.
 */
package com.torleren.ferrari.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torleren.ferrari.ui.roaming.RoamingPlanViewModel;

public abstract class RoamingFragmentBinding extends ViewDataBinding {
    protected RoamingPlanViewModel viewModel;
    public final RecyclerView recyclerView;

    protected RoamingFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
}
