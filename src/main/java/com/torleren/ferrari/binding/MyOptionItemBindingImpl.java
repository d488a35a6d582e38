package com.torleren.ferrari.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torleren.ferrari.common.BindingAdaptersKt;
import com.torleren.ferrari.listener.PositionClickListener;
import com.torleren.ferrari.ui.my.MyViewModel;

/**
 * Binds one option row. A click on the row passes its index to the view model's onOptionClick.
 */
public class MyOptionItemBindingImpl extends MyOptionItemBinding implements PositionClickListener.Callback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout mboundView0;
    private final ImageView mboundView1;
    private final TextView mboundView2;
    private final View mboundView3;
    private final View.OnClickListener mCallback1;
    /**
     * Bits: 0x1 icon, 0x2 index, 0x4 showDivider, 0x8 title, 0x10 view model, 0x20 full refresh.
     */
    private long mDirtyFlags = -1L;

    public MyOptionItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 4 slots: root row 0, icon 1, title 2, divider 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MyOptionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (View) bindings[3];
        this.mboundView3.setTag(null);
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
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids: 2 icon, 3 index, 4 viewModel, 5 showDivider, 6 title.
        if (2 == variableId) {
            setIcon((Drawable) variable);
        } else if (3 == variableId) {
            setIndex((Integer) variable);
        } else if (4 == variableId) {
            setViewModel((MyViewModel) variable);
        } else if (5 == variableId) {
            setShowDivider((Boolean) variable);
        } else if (6 == variableId) {
            setTitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIcon(Drawable icon) {
        this.icon = icon;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setViewModel(MyViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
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
        // index and viewModel are read only when the row is clicked.
        if ((dirtyFlags & 0x20L) != 0L) {
            BindingAdaptersKt.setSafeClickListener(this.mboundView0, mCallback1);
        }
        if ((dirtyFlags & 0x21L) != 0L) {
            this.mboundView1.setImageDrawable(icon);
        }
        if ((dirtyFlags & 0x28L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView2, title);
        }
        if ((dirtyFlags & 0x24L) != 0L) {
            // showDivider ? View.VISIBLE : View.GONE
            this.mboundView3.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        }
    }

    // callback impls
    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // There is only one click source. The click is ignored while no view model is set.
        MyViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onOptionClick(index);
        }
    }
}
