package com.torleren.ferrari.binding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.torleren.ferrari.ui.my.MyViewModel;

/**
 * Abstract binding for one option row of the "my" screen: icon, title, divider and the index the
 * row reports when clicked.
 */
public abstract class MyOptionItemBinding extends ViewDataBinding {
    protected Drawable icon;
    protected int index;
    protected boolean showDivider;
    protected String title;
    protected MyViewModel viewModel;

    protected MyOptionItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setIcon(Drawable icon);

    public abstract void setIndex(int index);

    public abstract void setShowDivider(boolean showDivider);

    public abstract void setTitle(String title);

    public abstract void setViewModel(MyViewModel viewModel);
}
