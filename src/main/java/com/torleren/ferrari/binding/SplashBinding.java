package com.torleren.ferrari.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.torleren.ferrari.listener.PositionClickListener;
import com.torleren.ferrari.common.BindingAdaptersKt;
import com.torleren.ferrari.ui.splash.SplashViewModel;

/**
 * Binds the splash layout to a SplashViewModel: shows the countdown value and forwards action
 * clicks.
 */
public class SplashBinding extends AbstractSplashBinding implements PositionClickListener.Callback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final ConstraintLayout mboundView0;
    private final View.OnClickListener mCallback2;
    /**
     * Bits: 0x1 countdown, 0x2 view model replaced, 0x4 full refresh.
     */
    private long mDirtyFlags = -1L;

    public SplashBinding(DataBindingComponent bindingComponent, View root) {
        // 3 slots: root 0, countdownText 1, actionButton 2. No id map is needed.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SplashBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , ((TextView) bindings[2])
                , ((TextView) bindings[1])
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.actionButton.setTag(null);
        this.countdownText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet;
        // 4 is the id of the viewModel variable
        if (4 == variableId) {
            setViewModel((SplashViewModel) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        SplashViewModel viewModel = mViewModel;
        String countdownTextString = null;
        // 0x7 covers the countdown, a new view model and a full refresh.
        long countdownDirty = dirtyFlags & 0x7L;

        if (countdownDirty != 0L) {
            LiveData viewModelCountdown = viewModel != null ? viewModel.getCountdown() : null;
            // LiveData changes reach this binding only once a lifecycle owner has been set on it.
            updateLiveDataRegistration(0, viewModelCountdown);

            Integer viewModelCountdownGet = viewModelCountdown != null ? (Integer) viewModelCountdown.getValue() : null;
            // A value of 5 shows "5". A null value clears the text.
            if (viewModelCountdownGet != null) {
                countdownTextString = viewModelCountdownGet.toString();
            }
        }
        if ((dirtyFlags & 0x4L) != 0L) {
            // Attached only on a full refresh.
            BindingAdaptersKt.setSafeClickListener(this.actionButton, mCallback2);
        }
        if (countdownDirty != 0L) {
            TextViewBindingAdapter.setText(this.countdownText, countdownTextString);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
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
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the countdown registered in executeBindings.
                return onChangeViewModelCountdown((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelCountdown(androidx.lifecycle.MutableLiveData<Integer> viewModelCountdown, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    public void setViewModel(SplashViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    // callback impls
    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // There is only one click source, so sourceId is not checked. Clicks are ignored while no
        // view model is set.
        SplashViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.skipCountdown();
        }
    }
}
